/*
 * Wraps one of two actions on a game activity as a no-argument Kotlin function, chosen by the mode
 * fixed at construction. Mode 0 shows the loaded rewarded ad, if there is one, and every other
 * mode starts the premium purchase.
 */
package activityanim;

import com.google.android.gms.ads.rewarded.RewardedAd;

import app.billing.AdLoadErrorCallback;
import ads.AdManager;
import app.components.IntCallbackAction;
import kotlin.jvm.functions.Function0;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class ActivityAction extends Lambda implements Function0 {
    public final int mode;
    public final GameActivity activity;

    public ActivityAction(int mode, GameActivity gameActivity) {
        super(0);
        this.mode = mode;
        this.activity = gameActivity;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Unit result = Unit.INSTANCE;
        PremiumActivity premiumActivity = this.activity;
        switch (mode) {
            case 0:
                premiumActivity.getClass();
                // AdManager.rewardedAd is a shared static; when it is null nothing is shown and
                // the call still returns Unit.
                RewardedAd ad = AdManager.rewardedAd;
                if (ad != null) {
                    // The full-screen callback is attached before show, so it is already in place
                    // when the ad is displayed.
                    ad.setFullScreenContentCallback(new AdLoadErrorCallback());
                    ad.show(premiumActivity, new IntCallbackAction(28));
                }
                return result;
            // Mode 1 and the default branch are identical, so any mode other than 0 launches the
            // purchase.
            case 1:
                premiumActivity.launchPremiumPurchase();
                return result;
            default:
                premiumActivity.launchPremiumPurchase();
                return result;
        }
    }
}
