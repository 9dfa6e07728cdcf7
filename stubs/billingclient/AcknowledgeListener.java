// Stand-in for Google Play Billing's acknowledge-purchase response listener.
package billingclient;

public interface AcknowledgeListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
