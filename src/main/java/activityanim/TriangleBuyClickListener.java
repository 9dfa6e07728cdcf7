/*
 * Handles taps on two triangle game screen controls, chosen by mode. Mode 0 resolves the cached
 * premium flags and then either starts the next level or opens a hint dialog whose actions are
 * TriangleGameFinishedAction steps. Any other mode hides the promo layout. The listener keeps the
 * activity it was built with and does all its work inside onClick.
 */
package activityanim;

import android.view.View;

import ads.AdManager;
import bindings.GameBinding;
import dialogs.ConfirmDialogBuilder;
import net.pelvevo.connect.me.logic.puzzle.App;
import net.pelvevo.connect.me.logic.puzzle.R;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityTriangle;
import prefs.PrefsStore;
import kotlin.jvm.internal.Intrinsics;

public final class TriangleBuyClickListener implements View.OnClickListener {
    /**
     * 0 runs the premium or dialog path, and every other value only hides promoLayout.
     */
    public final int mode;
    public final GameActivityTriangle activity;

    public TriangleBuyClickListener(GameActivityTriangle gameActivityTriangle, int mode) {
        this.mode = mode;
        this.activity = gameActivityTriangle;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean booleanValue;
        switch (this.mode) {
            case 0:
                GameActivityTriangle activity = this.activity;
                // Throws if the listener was given a null activity.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                final GameActivityTriangle gameActivityTriangle = activity;
                // premium flags are read from the preferences once and cached afterwards
                Boolean forcePremium = android.support.v4.media.session.a_2.f;
                if (forcePremium == null) {
                    App app = App.instance;
                    forcePremium = PrefsStore.getBoolean("isForcePremium", false);
                    android.support.v4.media.session.a_2.f = forcePremium;
                }
                // When isForcePremium is true, isPremium is never read, so its cached value stays
                // null until a click with the force flag off.
                if (forcePremium) {
                    booleanValue = true;
                } else {
                    Boolean premium = android.support.v4.media.session.a_2.e_2;
                    if (premium == null) {
                        App app = App.instance;
                        premium = PrefsStore.getBoolean("isPremium", false);
                        android.support.v4.media.session.a_2.e_2 = premium;
                    }
                    booleanValue = premium;
                }
                // Premium players go straight to the next level; others get a choice dialog when
                // a rewarded ad is loaded, else a one-button dialog that buys premium.
                if (booleanValue) {
                    // startNextLevel is called directly, with no dialog and no ad.
                    gameActivityTriangle.startNextLevel();
                } else if (AdManager.rewardedAd != null) {
                    // Confirming runs step 0, which shows the loaded rewarded ad; the third
                    // action runs step 1, which buys premium.
                    new ConfirmDialogBuilder(gameActivityTriangle, R.string.hint_dialog_text, R.string.hint_dialog_watch, android.R.string.no, new TriangleGameFinishedAction(gameActivityTriangle, 0), NoopAction.SEVENTH, new TriangleGameFinishedAction(gameActivityTriangle, 1)).show();
                } else {
                    // In the no-ad dialog the negative label is 0 and the first two actions are
                    // NoopAction constants; the third is step 2, which starts the premium
                    // purchase.
                    new ConfirmDialogBuilder(gameActivityTriangle, R.string.hint_dialog_no_ad, android.R.string.ok, 0, NoopAction.EIGHTH, NoopAction.NINTH, new TriangleGameFinishedAction(gameActivityTriangle, 2)).show();
                }
                return;
            default:
                GameActivityTriangle activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                final GameActivityTriangle gameActivityTriangle2 = activity2;
                // An unset binding throws UninitializedPropertyAccessException rather than
                // ignoring the tap.
                GameBinding binding = gameActivityTriangle2.binding;
                if (binding != null) {
                    binding.promoLayout.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
