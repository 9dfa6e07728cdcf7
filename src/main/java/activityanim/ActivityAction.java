package activityanim;

import com.google.android.gms.internal.ads.fd;

import app.billing.AdLoadErrorCallback;
import ads.AdManager;
import callbacks.IntCallbackAction;
import functions.Action;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivity;
import results.VoidResult;
import runtime.LambdaBase;

/**
 * Action with no arguments, chosen by mode: mode 0 shows the ad held by AdManager, and any other
 * mode opens the premium purchase.
 */
public final class ActivityAction extends LambdaBase implements Action {
    public final int mode;
    public final GameActivity activity;

    public ActivityAction(int i, GameActivity gameActivity) {
        super(0);
        this.mode = i;
        this.activity = gameActivity;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        VoidResult result = VoidResult.VALUE;
        PremiumActivity premiumActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = GameActivity.NO_LEVEL;
                premiumActivity.getClass();
                fd ad = AdManager.currentAd;
                // If no ad is loaded, nothing happens and the call still returns the void result.
                if (ad != null) {
                    // The error callback is set before the ad is shown, so failures during the
                    // show are routed to it.
                    ad.c.q = new AdLoadErrorCallback();
                    ad.b(premiumActivity, new IntCallbackAction(28));
                }
                return result;
            case 1:
                premiumActivity.launchPremiumPurchase();
                return result;
            default:
                premiumActivity.launchPremiumPurchase();
                return result;
        }
    }
}
