/*
 * A no-argument Kotlin function object that runs one step against a GameActivityHex, chosen by
 * step: 0 shows the loaded rewarded ad, 1 and 2 start the premium purchase, and any other value
 * runs the level-finished sequence. That sequence marks the activity finished, hides the close and
 * notice controls, and logs analytics events. It then animates the hint button out and slides the
 * result panel and text into place, and finally starts the in-app review flow if review data was
 * loaded. HexBuyClickListener builds steps 0 to 2 as dialog actions, and every read of the
 * activity's binding expects it to be set.
 */
package activityanim;

import android.view.View;

import ads.AdManager;
import analytics.Analytics;
import animation.AnimatorBuilder;
import animation.ViewAnimator;
import app.billing.AdLoadErrorCallback;
import app.components.IntCallbackAction;
import kotlin.collections.MapsKt;
import com.google.android.gms.ads.rewarded.RewardedAd;
import kotlin.Pair;
import kotlin.Unit;
import databinding.GameBinding;
import kotlin.jvm.functions.Function0;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityHex;
import review.ReviewInfo;
import review.ReviewManager;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import tasks.ReviewTask;

public final class HexGameFinishedAction extends Lambda implements Function0 {
    /**
     * Chooses what invoke runs: 0 shows the rewarded ad, 1 and 2 both start the premium purchase,
     * and every other value runs the level-finished sequence.
     */
    public final int step;
    public final GameActivityHex activity;

    public HexGameFinishedAction(GameActivityHex gameActivityHex, int step) {
        super(0);
        this.step = step;
        this.activity = gameActivityHex;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every normal exit of invoke returns this Unit.INSTANCE; its only other exits are thrown
        // exceptions.
        Unit kotlinUnit = Unit.INSTANCE;
        GameActivityHex gameActivityHex = this.activity;
        switch (this.step) {
            case 0:
                // getClass() only forces a null check on the activity reference here, since
                // calling it on null throws NullPointerException.
                gameActivityHex.getClass();
                RewardedAd rewardedAd = AdManager.rewardedAd;
                // The rewarded ad can be cleared between the dialog opening and this click, so a
                // missing ad is skipped with nothing shown.
                if (rewardedAd != null) {
                    // A fresh AdLoadErrorCallback receives the ad's full-screen content events,
                    // and IntCallbackAction(28) is passed to show as the listener for the earned
                    // reward.
                    AdLoadErrorCallback adLoadErrorCallback = new AdLoadErrorCallback();
                    rewardedAd.setFullScreenContentCallback(adLoadErrorCallback);
                    rewardedAd.show(gameActivityHex, new IntCallbackAction(28));
                }
                return kotlinUnit;
            case 1:
                // Steps 1 and 2 behave the same; the buy listener passes 1 from the ad dialog and
                // 2 from the no-ad dialog.
                gameActivityHex.launchPremiumPurchase();
                return kotlinUnit;
            case 2:
                gameActivityHex.launchPremiumPurchase();
                return kotlinUnit;
            default:
                // Every binding read below is fetched again from the activity and null-checked;
                // any null ends in UninitializedPropertyAccessException for "binding", so this
                // sequence requires the layout to be bound.
                GameBinding binding = gameActivityHex.binding;
                if (binding != null) {
                    binding.noticeLayout.setVisibility(View.GONE);
                    // finished is set before any of the UI changes, so it is already true while
                    // the later animations and analytics run.
                    gameActivityHex.finished = true;
                    GameBinding binding2 = gameActivityHex.binding;
                    if (binding2 != null) {
                        binding2.closeButton.setVisibility(View.GONE);
                        // The level number goes in with the game name "Hex"; the same call in the
                        // triangle action passes "Triangle".
                        android.support.v4.media.session.a_2.finishLevel(gameActivityHex.levelNumber, "Hex");
                        gameActivityHex.signInSilently();
                        GameBinding binding3 = gameActivityHex.binding;
                        if (binding3 != null) {
                            // The hint button is disabled before it fades, so it cannot be tapped
                            // during the 500 ms fade.
                            binding3.hintButton.setEnabled(false);
                            // Two events are logged: a generic game_finished with no parameters
                            // and a Hex-specific one whose level parameter is the level number as
                            // text, so level 12 gives {"level": "12"}.
                            Analytics.logEvent("game_finished", null);
                            String level = String.valueOf(gameActivityHex.levelNumber);
                            Analytics.logEvent("game_finished_Hex", MapsKt.mapOf(new Pair("level", level)));
                            // When the activity is already finishing, every animation and the
                            // result-panel setup are skipped, but the review flow below still
                            // runs.
                            if (!gameActivityHex.isFinishing()) {
                                GameBinding binding4 = gameActivityHex.binding;
                                if (binding4 != null) {
                                    AnimatorBuilder hintFade = ViewAnimator.with(binding4.hintButton);
                                    hintFade.addAnimation("alpha", 1.0f, 0.0f);
                                    ViewAnimator hintAnimator = hintFade.animator;
                                    hintAnimator.duration = 500L;
                                    // HexHintCallback with mode 4 runs when the 500 ms alpha fade
                                    // from 1 to 0 ends.
                                    hintAnimator.endListener = new HexHintCallback(gameActivityHex, 4);
                                    hintFade.start();
                                    GameBinding binding5 = gameActivityHex.binding;
                                    if (binding5 != null) {
                                        int height = binding5.gameView.getHeight();
                                        GameBinding binding6 = gameActivityHex.binding;
                                        if (binding6 != null) {
                                            // offset is the game view's height minus its width; a
                                            // view 1000 px wide and 1200 px tall gives 200, and a
                                            // view wider than tall gives a negative offset.
                                            final float offset = height - binding6.gameView.getWidth();
                                            GameBinding binding7 = gameActivityHex.binding;
                                            if (binding7 != null) {
                                                // The panel starts pushed down by offset and the
                                                // text up by the same amount, and the 250 ms slides
                                                // bring both back to zero; with offset 200 the panel
                                                // moves from 200 to 0 and the text from -200 to 0.
                                                binding7.resultPanel.setTranslationY(offset);
                                                GameBinding binding8 = gameActivityHex.binding;
                                                if (binding8 != null) {
                                                    binding8.resultText.setTranslationY(-offset);
                                                    GameBinding binding9 = gameActivityHex.binding;
                                                    if (binding9 != null) {
                                                        AnimatorBuilder panelSlide = ViewAnimator.with(binding9.resultPanel);
                                                        panelSlide.addAnimation("translationY", offset, 0.0f);
                                                        ViewAnimator panelAnimator = panelSlide.animator;
                                                        panelAnimator.duration = 250L;
                                                        GameBinding binding10 = gameActivityHex.binding;
                                                        if (binding10 != null) {
                                                            // The text builder is chained from the panel
                                                            // animator through animate, and only this builder's
                                                            // start is called.
                                                            AnimatorBuilder textSlide = panelAnimator.animate(binding10.resultText);
                                                            textSlide.addAnimation("translationY", -offset, 0.0f);
                                                            textSlide.animator.duration = 250L;
                                                            textSlide.start();
                                                            GameBinding binding11 = gameActivityHex.binding;
                                                            if (binding11 != null) {
                                                                // The panel and text are made visible only after the
                                                                // slides have been started from their offset
                                                                // positions.
                                                                binding11.resultPanel.setVisibility(View.VISIBLE);
                                                                GameBinding binding12 = gameActivityHex.binding;
                                                                if (binding12 != null) {
                                                                    binding12.resultText.setVisibility(View.VISIBLE);
                                                                    GameBinding binding13 = gameActivityHex.binding;
                                                                    if (binding13 != null) {
                                                                        // The result button's listener gets the same offset
                                                                        // and mode 1.
                                                                        binding13.resultButton.setOnClickListener(new RevealClickListener(gameActivityHex, offset, 1));
                                                                    } else {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                        throw null;
                                                                    }
                                                                } else {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                    throw null;
                                                                }
                                                            } else {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            }
                            ReviewManager reviewManager = gameActivityHex.reviewManager;
                            ReviewInfo reviewInfo = gameActivityHex.reviewInfo;
                            // The review flow runs only when both the manager and the review info
                            // exist, and otherwise is skipped with no error; IntCallbackAction(21)
                            // is attached as its completion listener.
                            if (reviewManager != null && reviewInfo != null) {
                                ReviewTask launchReviewFlow = reviewManager.launchReviewFlow(gameActivityHex, reviewInfo);
                                Intrinsics.checkNotNullExpressionValue(launchReviewFlow, "launchReviewFlow(...)");
                                launchReviewFlow.addOnCompleteListener(new IntCallbackAction(21));
                            }
                            return kotlinUnit;
                        }
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
        }
    }
}
