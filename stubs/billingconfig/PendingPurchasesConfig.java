// Stand-in for Google Play Billing's pending-purchases configuration (the int is the flags value
// the caller passes).
package billingconfig;

public final class PendingPurchasesConfig {
    public final int flags;

    public PendingPurchasesConfig(int flags) {
        this.flags = flags;
    }
}
