package billingsetup;

import android.preference.PreferenceManager;

import java.util.List;

import app.billing.PurchaseManager;
import billingapi.ProductDetails;
import billingclient.BillingResult;
import billingclient.BillingSetupListener;
import billingclient.ProductDetailsResponseListener;
import billingclient.PurchasesResponseListener;
import client.ClientBase;

/**
 * The billing connection's listener (kind 6): once connected it asks for the premium product,
 * keeping its details for the purchase flow and its price for the premium dialog, and hands the
 * purchases the account already holds to the purchase manager, as new ones are.
 */
public final class BillingCallback implements BillingSetupListener, ProductDetailsResponseListener, PurchasesResponseListener {
    public final PurchaseManager purchaseManager;
    public final int kind;

    public BillingCallback(PurchaseManager purchaseManager, int kind) {
        this.purchaseManager = purchaseManager;
        this.kind = kind;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // Only response code 0 leads to the queries. On any other result nothing is asked and
        // nothing is retried here.
        if (result.responseCode == 0) {
            purchaseManager.billingClient.queryProductDetails(PurchaseManager.premiumSkus, this);
            purchaseManager.billingClient.queryPurchases(this);
        }
    }

    /**
     * Nothing is done on a lost connection.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List details) {
        for (Object item : details) {
            ProductDetails product = (ProductDetails) item;
            // The cache is keyed by product key, so a repeated key replaces the older details.
            PurchaseManager.purchaseCache.put(product.getProductKey(), product);
            // Saved as formatted text under "skuStringPrice_" plus the key, so the price can be
            // shown without a new query.
            PreferenceManager.getDefaultSharedPreferences(ClientBase.getApp()).edit()
                    .putString("skuStringPrice_" + product.getProductKey(), product.getFormattedPrice()).apply();
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List purchases) {
        purchaseManager.onPurchasesUpdated(result, purchases);
    }
}
