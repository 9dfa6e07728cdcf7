// Stand-in for Google Play Billing's purchases-updated listener (told of new purchases, or of the
// outcome of a purchase flow).
package billingclient;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** purchases holds com.android.billingclient.api.Purchase objects; it may be null. */
    void onPurchasesUpdated(BillingResult result, List purchases);
}
