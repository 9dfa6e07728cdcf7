/*
 * Handles taps on two Hex game screen controls, chosen by mode. Mode 0 resolves the cached premium
 * flags and then either starts the level animation at once or opens a confirmation dialog whose
 * actions are HexGameFinishedAction steps. Any other mode hides the notice layout. The listener
 * keeps the activity it was built with and does all its work inside onClick.
 */
package activityanim;

import android.view.View;

import ads.AdManager;
import databinding.GameBinding;
import dialogs.ConfirmDialogBuilder;
import net.pelvevo.connect.me.logic.puzzle.App;
import net.pelvevo.connect.me.logic.puzzle.R;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityHex;
import prefs.PrefsStore;
import kotlin.jvm.internal.Intrinsics;

public final class HexBuyClickListener implements View.OnClickListener {
    /**
     * Selects what onClick does: 0 runs the premium or hint-dialog path, and any other value hides
     * the notice layout.
     */
    public final int mode;
    public final GameActivityHex activity;

    public HexBuyClickListener(GameActivityHex gameActivityHex, int mode) {
        this.mode = mode;
        this.activity = gameActivityHex;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean booleanValue;
        switch (this.mode) {
            case 0:
                GameActivityHex activity = this.activity;
                // Throws if the listener was built with a null activity, so every click needs a
                // live activity.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                final GameActivityHex gameActivityHex = activity;
                // premium flags are read from the preferences once and cached afterwards
                Boolean forcePremium = android.support.v4.media.session.a_2.f;
                if (forcePremium == null) {
                    App app = App.instance;
                    forcePremium = PrefsStore.getBoolean("isForcePremium", false);
                    android.support.v4.media.session.a_2.f = forcePremium;
                }
                // A forced-premium value of true short-circuits the check, so isPremium is neither
                // read nor cached on that click.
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
                // Premium players skip the dialogs; others get a choice dialog when a
                // rewarded ad is loaded, else a one-button dialog whose action buys premium.
                if (booleanValue) {
                    gameActivityHex.startLevelAnimation();
                } else if (AdManager.rewardedAd != null) {
                    // Confirming runs step 0, which shows the loaded rewarded ad; the third
                    // action runs step 1, which buys premium.
                    new ConfirmDialogBuilder(gameActivityHex, R.string.hint_dialog_text, R.string.hint_dialog_watch, android.R.string.no, new HexGameFinishedAction(gameActivityHex, 0), NoopAction.FOURTH, new HexGameFinishedAction(gameActivityHex, 1)).show();
                } else {
                    // Without a loaded ad the negative label is 0 and the first two actions are
                    // NoopAction constants; the third is step 2 of HexGameFinishedAction, which
                    // starts the premium purchase.
                    new ConfirmDialogBuilder(gameActivityHex, R.string.hint_dialog_no_ad, android.R.string.ok, 0, NoopAction.FIFTH, NoopAction.SIXTH, new HexGameFinishedAction(gameActivityHex, 2)).show();
                }
                return;
            default:
                GameActivityHex activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                final GameActivityHex gameActivityHex2 = activity2;
                // A null binding means the layout was never bound, and the tap then ends in
                // UninitializedPropertyAccessException instead of hiding anything.
                GameBinding binding = gameActivityHex2.binding;
                if (binding != null) {
                    binding.noticeLayout.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
