// Stand-in for Google Play Billing's query-purchases response listener.
package billingclient;

import java.util.List;

public interface PurchasesResponseListener {
    /** purchases holds com.android.billingclient.api.Purchase objects; never null. */
    void onQueryPurchasesResponse(BillingResult result, List purchases);
}
