// Stand-in for Google Play Billing's BillingClient builder state (context, purchases listener,
// pending-purchases configuration).
package billingconfig;

import android.content.Context;

import billingclient.PurchasesUpdatedListener;

public final class BillingConfigBuilder {
    public final Context context;
    public PurchasesUpdatedListener listener;
    public PendingPurchasesConfig pendingPurchasesConfig;

    public BillingConfigBuilder(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        this.context = context;
    }

    /**
     * Whether to build the pending-purchases client variant. The stand-in has a single store that
     * already serves pending purchases to every client, so the plain client is always used.
     */
    public boolean usePendingClient() {
        return false;
    }
}
