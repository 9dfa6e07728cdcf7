// Stand-in for Google Play Billing's BillingClient built with pending purchases enabled. The
// stand-in's store already serves pending purchases to every client, so it behaves as the base.
package billingclient;

import android.content.Context;

import billingconfig.PendingPurchasesConfig;

public class PendingBillingClientWrapper extends BillingClientWrapper {
    public PendingBillingClientWrapper(PendingPurchasesConfig config, Context context, PurchasesUpdatedListener listener) {
        super(config, context, listener);
    }

    public PendingBillingClientWrapper(PendingPurchasesConfig config, Context context) {
        super(config, context);
    }
}
