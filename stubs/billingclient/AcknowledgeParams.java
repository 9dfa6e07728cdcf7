// Stand-in for Google Play Billing's acknowledge-purchase parameters (the purchase token).
package billingclient;

public final class AcknowledgeParams {
    public String purchaseToken;
}
