// Stand-in for Google Play Billing's client state listener (connection set up / lost).
package billingclient;

public interface BillingSetupListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
