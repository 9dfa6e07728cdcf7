/*
 * Handles the premium in-app purchase: the constructor builds a billing client wrapper with this
 * object as its purchase listener, and onPurchasesUpdated walks each delivered purchase. A
 * purchase that is not pending and lists "premium" sets static premium flags, stores them in
 * default shared preferences and notifies the PremiumActivity. Every purchase in the list is then
 * passed to acknowledgePurchase, which sends a request only when the purchase is not yet
 * acknowledged.
 */
package app.billing;

import activityanim.PremiumActivity;

import android.preference.PreferenceManager;
import android.support.v4.media.session.a_2;

import client.ClientBase;

import billingclient.AcknowledgeParams;
import billingclient.BillingClientWrapper;
import billingclient.BillingResult;
import billingclient.PendingBillingClientWrapper;
import billingclient.PurchasesUpdatedListener;

import billingconfig.BillingConfigBuilder;
import billingconfig.PendingPurchasesConfig;

import app.components.IntCallbackAction;

import com.android.billingclient.api.Purchase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class PurchaseManager implements PurchasesUpdatedListener {

    /**
     * A fixed-size list with one entry; onPurchasesUpdated compares against its own "premium"
     * literal rather than this list.
     */
    public static final List premiumSkus = Arrays.asList(new String[]{"premium"});
    public static final HashMap purchaseCache = new HashMap();
    /**
     * The activity told when premium is granted, through onPremiumLocked and signInSilently.
     */
    public final PremiumActivity callback;
    public static long lastAckTime = 0;
    public final BillingClientWrapper billingClient;

    public PurchaseManager(PremiumActivity purchaseListener, PremiumActivity premiumActivity) {
        BillingConfigBuilder billingConfigBuilder = new BillingConfigBuilder(purchaseListener);
        billingConfigBuilder.listener = this;
        billingConfigBuilder.pendingPurchasesConfig = new PendingPurchasesConfig(9);
        // These checks test values assigned just above, so they guard the builder's contract
        // rather than caller input.
        if (((PurchaseManager) billingConfigBuilder.listener) == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (((PendingPurchasesConfig) billingConfigBuilder.pendingPurchasesConfig) == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        // listener is non-null at this point, so the wrapper receives this for purchase updates;
        // usePendingClient picks between PendingBillingClientWrapper and BillingClientWrapper.
        billingClient = billingConfigBuilder.listener != null ? billingConfigBuilder.usePendingClient() ?
                new PendingBillingClientWrapper((PendingPurchasesConfig) billingConfigBuilder.pendingPurchasesConfig, purchaseListener, this)
                : new BillingClientWrapper((PendingPurchasesConfig) billingConfigBuilder.pendingPurchasesConfig, purchaseListener, this)
                : billingConfigBuilder.usePendingClient() ? new PendingBillingClientWrapper((PendingPurchasesConfig) billingConfigBuilder.pendingPurchasesConfig, purchaseListener)
                : new BillingClientWrapper((PendingPurchasesConfig) billingConfigBuilder.pendingPurchasesConfig, purchaseListener);
        this.callback = premiumActivity;
    }

    public final void acknowledgePurchase(final Purchase purchase) {
        // A missing acknowledged value counts as true, so such purchases are left alone; only an
        // explicit false leads to a request.
        if (!purchase.c.optBoolean("acknowledged", true)) {
            // Prefers the token key, falling back to purchaseToken.
            String s = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
            if (s == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            } else {
                AcknowledgeParams params = new AcknowledgeParams();
                params.purchaseToken = s;
                // The outcome is delivered to an IntCallbackAction built with 26.
                billingClient.acknowledgePurchase(params, new IntCallbackAction(26));
            }
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        // Any other response code, or a null list, is ignored, so nothing is granted or
        // acknowledged.
        if (billingResult.responseCode == 0 && list != null) {
            int size = list.size();
            int i = 0;
            while (i < size) {
                Purchase purchase = (Purchase) list.get(i);
                // Purchase state 4 is treated as pending; anything else as purchased.
                int j = 2;
                // A missing purchaseState defaults to 1 and so counts as purchased; for example,
                // state 4 leaves j at 2 and skips the grant loop.
                if (purchase.c.optInt("purchaseState", 1) != 4) {
                    j = 1;
                }
                if (j == 1) {
                    int k = 0;
                    for (int l = purchase.a().size(); k < l; k++) {
                        // Each matching entry repeats the grant: the flag writes give the same
                        // result, but both activity callbacks run again for each match.
                        if (((String) purchase.a().get(k)).equals("premium")) {
                            a_2.e_2 = Boolean.TRUE;
                            // apply() writes to disk asynchronously; the static field set next to
                            // it holds the value in memory at once.
                            PreferenceManager.getDefaultSharedPreferences(ClientBase.getApp()).edit().putBoolean("isPremium", true).apply();
                            a_2.purchaseRestoredShowed = Boolean.TRUE;
                            PreferenceManager.getDefaultSharedPreferences(ClientBase.getApp()).edit().putBoolean("isPurchaseRestoredShowed", true).apply();
                            callback.onPremiumLocked();
                            callback.signInSilently();
                        }
                    }

                }
                // Runs for pending purchases too; acknowledgePurchase skips any purchase already
                // marked acknowledged.
                acknowledgePurchase(purchase);
                i++;
            }
        }
    }


}
