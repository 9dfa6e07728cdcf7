/*
 * Handles clicks for three UI actions, chosen by the variant number given at construction. Variant
 * 0 restarts the current level for premium users. Other users get a confirmation dialog, whose
 * buttons depend on whether a rewarded ad is loaded. Variant 1 hides the game's title text. Any
 * other variant records in a static field and in default SharedPreferences that the advanced
 * warning was shown, then hides the map's warning layout.
 */
package activityanim;

import android.preference.PreferenceManager;
import android.view.View;

import bindings.MapBinding;
import gamebinding.GameBinding;
import dialogs.ConfirmDialogBuilder;
import client.ClientBase;
import net.pelvevo.connect.me.logic.puzzle.R;
import prefs.PrefsStore;
import ads.AdManager;
import kotlin.jvm.internal.Intrinsics;
import android.support.v4.media.session.a_2;
import net.pelvevo.connect.me.logic.puzzle.App;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivity;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.MapActivity;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Only 0 and 1 are special; every other value, e.g. 2 or -1, runs the map branch.
     */
    public final int variant;
    /**
     * Cast in onClick to GameActivity for variants 0 and 1 and to MapActivity otherwise, so
     * pairing a variant with the wrong activity type throws ClassCastException.
     */
    public final PremiumActivity activity;

    public ActivityClickListener(PremiumActivity premiumActivity, int variant) {
        this.variant = variant;
        this.activity = premiumActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean booleanValue;
        PremiumActivity premiumActivity = this.activity;
        switch (this.variant) {
            case 0:
                GameActivity gameActivity = (GameActivity) premiumActivity;
                // Fails fast if the activity reference is null, before any field is read.
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                // premium flags are read from preferences once and cached
                Boolean bool = a_2.f;
                if (bool == null) {
                    App app = App.instance;
                    bool = PrefsStore.getBoolean("isForcePremium", false);
                    a_2.f = bool;
                }
                booleanValue = bool.booleanValue();
                // A true force-premium flag skips reading isPremium and restarts the level at once
                // in the else branch.
                if (!booleanValue) {
                    Boolean bool2 = a_2.e_2;
                    if (bool2 == null) {
                        App app = App.instance;
                        bool2 = PrefsStore.getBoolean("isPremium", false);
                        a_2.e_2 = bool2;
                    }
                    boolean booleanValue2 = bool2.booleanValue();
                    // Real premium users get the same outcome as forced premium: a direct
                    // restartLevel with no dialog.
                    if (booleanValue2) {
                        gameActivity.restartLevel();
                        return;
                    } else if (AdManager.rewardedAd != null) {
                        new ConfirmDialogBuilder(gameActivity, R.string.hint_dialog_text, R.string.hint_dialog_watch, android.R.string.no, new ActivityAction(0, gameActivity), NoopAction.FIRST, new ActivityAction(1, gameActivity)).show();
                        return;
                    } else {
                        // With no ad, the dialog passes 0 where the other passes
                        // android.R.string.no, and wires ActivityAction 2 in the slot the first
                        // dialog gives ActivityAction 1.
                        new ConfirmDialogBuilder(gameActivity, R.string.hint_dialog_no_ad, android.R.string.ok, 0, NoopAction.SECOND, NoopAction.THIRD, new ActivityAction(2, gameActivity)).show();
                        return;
                    }
                } else {
                    gameActivity.restartLevel();
                    return;
                }
            case 1:
                GameActivity gameActivity2 = (GameActivity) premiumActivity;
                Intrinsics.checkNotNullParameter(gameActivity2, "this$0");
                GameBinding gameBinding = gameActivity2.binding;
                // A null binding means the property was never assigned, and the Kotlin runtime
                // throws naming "binding".
                if (gameBinding != null) {
                    gameBinding.titleText.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            default:
                MapActivity mapActivity = (MapActivity) premiumActivity;
                Intrinsics.checkNotNullParameter(mapActivity, "this$0");
                // The static field and the stored preference are both set, so the in-memory value
                // and the saved one agree; apply() writes to disk asynchronously.
                a_2.advancedWarningShown = Boolean.TRUE;
                App app2 = App.instance;
                PreferenceManager.getDefaultSharedPreferences(ClientBase.getApp()).edit().putBoolean("isAdvancedWarningShown", true).apply();
                MapBinding mapBinding = mapActivity.binding;
                if (mapBinding != null) {
                    mapBinding.warningLayout.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
