// Stand-in for Google Play Billing's BillingClient. It is local and unpaid: it connects, answers
// queries from a store that starts empty, and never sells anything. A billing flow ends with
// USER_CANCELED. Only the static testOnly* hooks, which a test calls, add products or purchases.
package billingclient;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import billingapi.BillingFlowParamsBuilder;
import billingapi.ProductDetails;
import billingapi.ProductDetailsParams;
import billingconfig.PendingPurchasesConfig;

public class BillingClientWrapper {
    private static final String TAG = "BillingClient";

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    // The account's side, shared by every client in the process: the products on sale and the
    // purchases the account holds, by purchase token. Both start empty.
    private static final Object STORE_LOCK = new Object();
    private static final Map<String, ProductDetails> CATALOG = new LinkedHashMap<>();
    private static final Map<String, JSONObject> HELD = new LinkedHashMap<>();
    private static final List<BillingClientWrapper> CONNECTED_CLIENTS = new ArrayList<>();
    private static int orderCounter;

    protected final PendingPurchasesConfig pendingPurchasesConfig;
    protected final Context context;
    protected final PurchasesUpdatedListener purchasesListener;
    private int state = DISCONNECTED;

    public BillingClientWrapper(PendingPurchasesConfig config, Context context, PurchasesUpdatedListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        this.pendingPurchasesConfig = config;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.purchasesListener = listener;
    }

    public BillingClientWrapper(PendingPurchasesConfig config, Context context) {
        this(config, context, null);
    }

    /** Starts the connection; the listener is told OK on the main looper once connected. */
    public void requestBillingFlow(final BillingSetupListener listener) {
        if (state == CONNECTED) {
            main().post(new Runnable() {
                @Override
                public void run() {
                    listener.onBillingSetupFinished(new BillingResult(BillingResult.OK, "Already connected."));
                }
            });
            return;
        }
        if (state == CLOSED) {
            main().post(new Runnable() {
                @Override
                public void run() {
                    listener.onBillingSetupFinished(new BillingResult(BillingResult.DEVELOPER_ERROR,
                            "Client is already closed and cannot be reused."));
                }
            });
            return;
        }
        state = CONNECTING;
        main().post(new Runnable() {
            @Override
            public void run() {
                if (state != CONNECTING) {
                    return;
                }
                state = CONNECTED;
                synchronized (STORE_LOCK) {
                    CONNECTED_CLIENTS.add(BillingClientWrapper.this);
                }
                listener.onBillingSetupFinished(new BillingResult(BillingResult.OK, ""));
            }
        });
    }

    /** Ends the connection; the client cannot be used again. */
    public void destroyClient() {
        state = CLOSED;
        synchronized (STORE_LOCK) {
            CONNECTED_CLIENTS.remove(this);
        }
    }

    /**
     * Checks the flow's products against the store, then ends the flow unpaid: the returned
     * result, and the purchases listener (on the main looper), get USER_CANCELED with no purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParamsBuilder params) {
        if (state != CONNECTED) {
            return new BillingResult(BillingResult.SERVICE_DISCONNECTED, "Client is not connected.");
        }
        if (activity == null || params == null || params.productDetailsParamsList == null
                || params.productDetailsParamsList.isEmpty()) {
            return new BillingResult(BillingResult.DEVELOPER_ERROR, "Details of the products must be provided.");
        }
        synchronized (STORE_LOCK) {
            for (Object item : params.productDetailsParamsList) {
                ProductDetailsParams line = (ProductDetailsParams) item;
                String productId = line.productDetails.getProductKey();
                ProductDetails onSale = CATALOG.get(productId);
                if (onSale == null) {
                    return new BillingResult(BillingResult.DEVELOPER_ERROR, "Product " + productId + " is not on sale.");
                }
                String offerToken = line.offerToken;
                if (offerToken != null && !offerToken.equals(onSale.getOfferDetails().offerToken)) {
                    return new BillingResult(BillingResult.DEVELOPER_ERROR, "Unknown offer token for " + productId + ".");
                }
            }
        }
        Log.i(TAG, "Billing flow launched; the stand-in sells nothing, so it ends as canceled.");
        // Unlike the real BillingClient, which returns OK once its purchase screen opens and
        // reports the outcome later, this stub shows nothing and returns USER_CANCELED at once.
        final BillingResult canceled = new BillingResult(BillingResult.USER_CANCELED, "The stand-in store takes no payments.");
        if (purchasesListener != null) {
            main().post(new Runnable() {
                @Override
                public void run() {
                    purchasesListener.onPurchasesUpdated(canceled, null);
                }
            });
        }
        return canceled;
    }

    /** Marks the held purchase acknowledged; the listener is told on the main looper. */
    public void acknowledgePurchase(AcknowledgeParams params, final AcknowledgeListener listener) {
        final BillingResult result;
        if (state != CONNECTED) {
            result = new BillingResult(BillingResult.SERVICE_DISCONNECTED, "Client is not connected.");
        } else if (params == null || params.purchaseToken == null || params.purchaseToken.isEmpty()) {
            result = new BillingResult(BillingResult.DEVELOPER_ERROR, "Purchase token must be set.");
        } else {
            synchronized (STORE_LOCK) {
                JSONObject held = HELD.get(params.purchaseToken);
                if (held == null) {
                    result = new BillingResult(BillingResult.ITEM_NOT_OWNED, "No purchase holds this token.");
                } else if (held.optInt("purchaseState") == PURCHASE_STATE_PENDING) {
                    result = new BillingResult(BillingResult.DEVELOPER_ERROR, "A pending purchase cannot be acknowledged.");
                } else {
                    put(held, "acknowledged", Boolean.TRUE);
                    result = new BillingResult(BillingResult.OK, "");
                }
            }
        }
        if (listener != null) {
            main().post(new Runnable() {
                @Override
                public void run() {
                    listener.onAcknowledgePurchaseResponse(result);
                }
            });
        }
    }

    /** Hands the purchases the account holds (as they stand now) to the listener, on the main looper. */
    public void queryPurchases(final PurchasesResponseListener listener) {
        final BillingResult result;
        final List<Purchase> purchases = new ArrayList<>();
        if (state != CONNECTED) {
            result = new BillingResult(BillingResult.SERVICE_DISCONNECTED, "Client is not connected.");
        } else {
            result = new BillingResult(BillingResult.OK, "");
            synchronized (STORE_LOCK) {
                for (JSONObject held : HELD.values()) {
                    purchases.add(copy(held));
                }
            }
        }
        main().post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result, purchases);
            }
        });
    }

    /** Hands the details of those of the products that are on sale to the listener, on the main looper. */
    public void queryProductDetails(List<String> productIds, final ProductDetailsResponseListener listener) {
        final BillingResult result;
        final List<ProductDetails> details = new ArrayList<>();
        if (state != CONNECTED) {
            result = new BillingResult(BillingResult.SERVICE_DISCONNECTED, "Client is not connected.");
        } else if (productIds == null || productIds.isEmpty()) {
            result = new BillingResult(BillingResult.DEVELOPER_ERROR, "Product id list must not be empty.");
        } else {
            result = new BillingResult(BillingResult.OK, "");
            synchronized (STORE_LOCK) {
                for (String id : productIds) {
                    ProductDetails onSale = CATALOG.get(id);
                    if (onSale != null) {
                        details.add(onSale);
                    }
                }
            }
        }
        main().post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(result, details);
            }
        });
    }

    // ---- Test hooks: only a test calls these. Nothing in the stand-in calls them by itself. ----

    private static final int PURCHASE_STATE_PURCHASED = 0;
    private static final int PURCHASE_STATE_PENDING = 4;

    /**
     * TEST HOOK: puts a product on sale, so product queries return it and a billing flow for it
     * is accepted (and still ends canceled). Returns its details.
     */
    public static ProductDetails testOnlyAddProduct(String productId, String formattedPrice) {
        ProductDetails details = new ProductDetails(productId, formattedPrice, "offer-" + UUID.randomUUID());
        synchronized (STORE_LOCK) {
            CATALOG.put(productId, details);
        }
        return details;
    }

    /**
     * TEST HOOK: gives the account a purchase of the product (unacknowledged; pending if asked).
     * The account then holds it (queryPurchases returns it), and every connected client hands it
     * to its purchases listener on the main looper. Returns a copy of the purchase.
     */
    public static Purchase testOnlyGrantPurchase(String productId, boolean pending) {
        JSONObject json = new JSONObject();
        String token = "standin-token-" + UUID.randomUUID();
        final List<BillingClientWrapper> clients;
        synchronized (STORE_LOCK) {
            orderCounter++;
            put(json, "orderId", "STANDIN." + orderCounter);
            put(json, "productId", productId);
            put(json, "productIds", new JSONArray(Collections.singletonList(productId)));
            put(json, "purchaseTime", System.currentTimeMillis());
            put(json, "purchaseState", pending ? PURCHASE_STATE_PENDING : PURCHASE_STATE_PURCHASED);
            put(json, "purchaseToken", token);
            put(json, "quantity", 1);
            put(json, "acknowledged", Boolean.FALSE);
            HELD.put(token, json);
            clients = new ArrayList<>(CONNECTED_CLIENTS);
        }
        final Purchase delivered = copy(json);
        for (final BillingClientWrapper client : clients) {
            if (client.purchasesListener == null) {
                continue;
            }
            final Purchase own = copy(json);
            main().post(new Runnable() {
                @Override
                public void run() {
                    if (client.state == CONNECTED) {
                        List<Purchase> list = new ArrayList<>();
                        list.add(own);
                        client.purchasesListener.onPurchasesUpdated(new BillingResult(BillingResult.OK, ""), list);
                    }
                }
            });
        }
        return delivered;
    }

    /**
     * TEST HOOK: empties the catalog and the account's purchases and forgets every connected
     * client (the store is static, so it outlives one test).
     */
    public static void testOnlyReset() {
        synchronized (STORE_LOCK) {
            CATALOG.clear();
            HELD.clear();
            for (BillingClientWrapper client : CONNECTED_CLIENTS) {
                client.state = CLOSED;
            }
            CONNECTED_CLIENTS.clear();
        }
    }

    private static Purchase copy(JSONObject json) {
        try {
            synchronized (STORE_LOCK) {
                return new Purchase(json.toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
