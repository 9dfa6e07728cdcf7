/*
 * Base activity for screens that sell a premium unlock, tying together billing, rewarded ads, game
 * sign-in and the premium dialog. The constructor registers saved-state and context hooks,
 * onCreate opens a PurchaseManager held in billingClient, and onDestroy releases it.
 * launchPremiumPurchase only acts inside that window, and only once product details for "premium"
 * are cached. onResume reads the premium flags, caching them in a_2 statics after the first
 * preference read, and for non-premium users starts a rewarded-ad load guarded by AdManager's
 * static flags. Subclasses supply the onPremiumUnlocked and onPremiumLocked hooks.
 */
package activityanim;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.internal.play_billing.B_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.pelvevo.connect.me.logic.puzzle.App;

import actions.TimerTaskAction;
import adrequest.AdRequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import ads.AdManager;
import api.GoogleApi;
import api.Scope;
import apicall.TaskOptionsBuilder;
import appcompat.BaseActivity;
import appcompat.ContextCallback;
import appcompat.StateProvider;
import app.billing.PurchaseManager;
import app.billing.RewardedAdLoadCallback;
import billingapi.BillingFlowParamsBuilder;
import billingapi.ProductDetails;
import billingapi.ProductDetailsParams;
import billingapi.ProductDetailsValidator;
import billingsetup.BillingCallback;
import builders.ProductDetailsParamsBuilder;
import client.ClientBase;

import dialogs.ConfirmDialogBuilder;
import dialogs.PremiumDialogClickListener;
import games.ApiHelper;
import games.Options;
import gamesapi.GoogleApiImpl;
import gamesapi.ListenerFactory;
import androidx.core.text.HtmlCompat;
import app.components.SnapshotResolver;
import net.pelvevo.connect.me.logic.puzzle.R;
import prefs.PrefsStore;
import savedstate.SavedStateRegistry;
import signin.SignInClients;
import kotlin.text.StringsKt;
import tasks.ScheduledTask;
import updates.UpdateParams;

public abstract class PremiumActivity extends BaseActivity {

    /**
     * Set in onCreate and nulled in onDestroy; launchPremiumPurchase checks it for null, so a
     * purchase attempted outside that window does nothing.
     */
    public PurchaseManager billingClient;

    public PremiumActivity() {
        // Runs during construction, so the saved-state provider and context listener are
        // registered before any lifecycle callback of this activity runs.
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PurchaseManager purchaseManager = new PurchaseManager(this, this);
        // The billing connection is requested before the field is assigned, so if this call
        // throws, billingClient stays null and later purchase attempts are skipped.
        purchaseManager.billingClient.requestBillingFlow(new BillingCallback(purchaseManager, 6));
        billingClient = purchaseManager;
        setAnimatorDurationScale();
    }

    @Override
    public void onDestroy() {
        if (billingClient != null) {
            // Releases the billing connection first; clearing the field afterwards turns
            // launchPremiumPurchase into a no-op on a destroyed activity.
            billingClient.billingClient.destroyClient();
        }
        billingClient = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Uses a_2.f when it is already cached; the first call reads isForcePremium (default
        // false) and caches it, so later preference writes are not seen while the static holds a
        // value.
        Boolean forcePremium = android.support.v4.media.session.a_2.f;
        if (forcePremium == null) {
            forcePremium = PrefsStore.getBoolean("isForcePremium", false);
            android.support.v4.media.session.a_2.f = forcePremium;
        }
        boolean isAlreadyPurchased;
        if (forcePremium) {
            isAlreadyPurchased = true;
        } else {
            // Only consulted when force-premium is off, using the same cache-then-preference
            // pattern with a_2.e_2 and the isPremium key.
            Boolean premium = android.support.v4.media.session.a_2.e_2;
            if (premium == null) {
                premium = PrefsStore.getBoolean("isPremium", false);
                android.support.v4.media.session.a_2.e_2 = premium;
            }
            isAlreadyPurchased = premium;
        }
        if (!isAlreadyPurchased) {
            // Example: ads initialized, no load running and no ad held, so isLoading is set and a
            // rewarded ad is requested; another onResume before the load callback finds isLoading
            // true and starts nothing.
            if (AdManager.adsInitialized) {
                if (!AdManager.isLoading && AdManager.rewardedAd == null) {
                    AdManager.rewardedAd = null;
                    AdManager.isLoading = true;
                    App application = ClientBase.getApp();
                    AdRequestOptions requestBuilder = new AdRequestOptions(13);
                    RewardedAd.load(application, "ca-app-pub-0000000000000000/0000000000", new AdRequest(requestBuilder), new RewardedAdLoadCallback());
                }
            } else {
                // Before ad initialization, nothing is loaded now; instead, ScheduledTask with
                // code 7 is posted on the content view to run 2000 ms later.
                final View contentView = findViewById(android.R.id.content);
                contentView.postDelayed(new ScheduledTask(this, 7), 2000L);
            }
        }

        super.onResume();
    }

    /**
     * Returns at once when SignInClients has no account. Otherwise it builds a games client for
     * that account, runs request 1 with request code 6671, and hands the completed task and the
     * client to SnapshotResolver.
     */
    public final void signInSilently() {
        GoogleSignInAccount account = SignInClients.getClient(ClientBase.getApp()).getAccount();
        if (account == null) {
            return;
        }

        App app = ClientBase.getApp();
        Options options = ApiHelper.optionsFor(account);
        GoogleApi client = new GoogleApiImpl(app, null, ApiHelper.API, options, Scope.DEFAULT);
        TaskOptionsBuilder builder = TaskOptionsBuilder.create();
        builder.listener = new ListenerFactory(2);
        builder.requestCode = 6671;

        client.execute(1, builder.build()).addOnCompleteListener(new SnapshotResolver(this, 1, client));
    }

    public final AdSize getAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        // Width in density-independent pixels; for example, 1080 px at density 3.0 gives 360.
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        // Falls back to the activity when the application context is null; missing resources,
        // metrics or configuration yield screenHeight -1 and an INVALID size.
        Resources resources = (getApplicationContext() != null ? getApplicationContext() : this).getResources();
        DisplayMetrics displayMetrics;
        int screenHeight;
        if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                && resources.getConfiguration() != null) {
            screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        } else {
            screenHeight = -1;
        }
        AdSize adSize;
        if (screenHeight == -1) {
            adSize = AdSize.INVALID;
        } else {
            // Banner height follows the width, capped at 15% of the screen height and at least 50dp
            int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
            // Example: width 360 on a 640-tall screen gives maxHeight min(90, 96) = 90; 360 is at
            // most 432, so round(360 / 320 * 50) = 56, which stays inside 50 to 90, giving 360x56.
            // Width 700 on a 400-tall screen gives round(86.5) = 87, capped to 60.
            int height = Math.max(Math.min(adWidth > 655 ? Math.round(adWidth / 728.0F * 90.0F)
                    : adWidth > 632 ? 81
                    : adWidth > 526 ? Math.round(adWidth / 468.0F * 60.0F) : adWidth > 432 ? 68 : Math.round(adWidth / 320.0F * 50.0F), maxHeight),
                    50);
            adSize = new AdSize(adWidth, height);
        }
        adSize.adaptive = true;
        return adSize;
    }

    public final void showPremiumDialog() {
        // The action goes to PremiumDialogClickListener together with the dialog when the buy
        // button is wired up below.
        TimerTaskAction action = new TimerTaskAction(this, 2);

        ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(this, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_premium);
        {
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow != null ? dialogWindow.getAttributes() : null;
            // A dim level of 0.6 takes effect with FLAG_DIM_BEHIND, added below; the transparent
            // window background lets the layout's own background show.
            if (layoutParams != null) layoutParams.dimAmount = 0.6f;
        }
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.setCancelable(true);

        String dialogText = getString(R.string.premium_text);
        // Newlines become <br> because HTML parsing would otherwise collapse them into spaces.
        String htmlString = StringsKt.replace(dialogText, "\n", "<br>", false);
        // Uses HtmlCompat in legacy mode on API 24 and up, and the one-argument Html.fromHtml
        // below that.
        Spanned htmlText = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? HtmlCompat.fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_LEGACY) : Html.fromHtml(htmlString);

        TextView textView = (TextView) dialog.findViewById(R.id.premium_text);
        if (textView != null) {
            textView.setText(htmlText);
        }

        TextView buyButton = (TextView) dialog.findViewById(R.id.buy_button);
        if (buyButton != null) {
            // The price text is the value stored under skuStringPrice_premium in default
            // preferences, and it is formatted into the buy_premium_price string.
            String price = PreferenceManager.getDefaultSharedPreferences(ClientBase.getApp())
                    .getString("skuStringPrice_".concat("premium"), null);
            buyButton.setText(getString(R.string.buy_premium_price, price));
        }

        buyButton = (TextView) dialog.findViewById(R.id.buy_button);
        if (buyButton != null) {
            buyButton.setOnClickListener(new PremiumDialogClickListener(dialog, action));
        }

        dialog.show();
    }

    public abstract void onPremiumUnlocked();
    public abstract void onPremiumLocked();

    /**
     * Registers a saved-state provider under androidx:appcompat and a context-available callback;
     * it is called only from the constructor.
     */
    private void init() {
        SavedStateRegistry registry = savedStateController.registry;
        registry.register("androidx:appcompat", new StateProvider(this));
        addOnContextAvailableListener(new ContextCallback(this));
    }

    private void setAnimatorDurationScale() {
        // Reads the global animator scale, which comes back as 0 when the setting is absent; any
        // value other than 1, including that 0, triggers the override.
        float scale = Settings.Global.getFloat(getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        if (scale != 1f) {
            try {
                // ValueAnimator.setDurationScale is reached by reflection and set to 1; any
                // failure is swallowed, and animations then keep the system scale.
                ValueAnimator.class.getMethod("setDurationScale", new Class[]{Float.TYPE}).invoke(null, new Object[]{1f});
            } catch (Throwable ignored) {}
        }
    }

    public final void launchPremiumPurchase() {
        // Does nothing without a live billing client or without product details cached under
        // premium.
        PurchaseManager purchaseManager = billingClient;
        if (purchaseManager != null) {
            ProductDetails skuDetails = (ProductDetails) PurchaseManager.purchaseCache.get("premium");
            if (skuDetails != null) {
                ProductDetailsParamsBuilder paramsBuilder = new ProductDetailsParamsBuilder(12, false);
                paramsBuilder.productDetails = skuDetails;
                // Copies the offer token when the product has offer details with a non-null token,
                // and leaves it unset otherwise.
                if (skuDetails.getOfferDetails() != null) {
                    String offerToken = skuDetails.getOfferDetails().offerToken;
                    if (offerToken != null) {
                        paramsBuilder.offerToken = offerToken;
                    }
                }
                // Products with subscription offer details must carry an offer token; products
                // without them pass with or without one.
                if (((ProductDetails) paramsBuilder.productDetails).subscriptionOfferDetails != null && (String) paramsBuilder.offerToken == null) {
                    throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
                }
                List productParams = Collections.singletonList(new ProductDetailsParams(paramsBuilder));
                ArrayList productParamsList = new ArrayList<>(productParams);
                boolean empty = productParamsList.isEmpty();
                if (empty) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                // Each entry is checked by ProductDetailsValidator before the flow parameters are
                // built.
                productParamsList.forEach(new ProductDetailsValidator());
                BillingFlowParamsBuilder flowParams = new BillingFlowParamsBuilder();
                // True when the single product's key is non-empty.
                flowParams.hasProductKey = !empty && !((ProductDetailsParams) productParamsList.get(0)).productDetails.getProductKey().isEmpty();
                // No old purchase token or external transaction id is passed here
                int hasOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
                boolean noExternalTransaction = TextUtils.isEmpty(null);
                if (hasOldPurchase != 0 && !noExternalTransaction) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                // Default update parameters and an empty extra-details list; the product list is
                // converted through B_2.o before the flow is launched from this activity.
                flowParams.updateParams = new UpdateParams(8);
                flowParams.extraDetails = new ArrayList<>();
                flowParams.productDetailsParamsList = B_2.o(productParamsList);
                purchaseManager.billingClient.launchBillingFlow(this, flowParams);
            }
        }
    }
}
