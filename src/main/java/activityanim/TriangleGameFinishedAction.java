/*
 * A no-argument Kotlin function object that runs one step against a GameActivityTriangle, chosen
 * by step: 0 shows the loaded rewarded ad, 1 and 2 start the premium purchase, and any other value
 * runs the level-finished sequence. That sequence marks the activity finished, hides the close and
 * promo controls, and logs analytics. It then fades the hint button out and slides the result
 * panel and text in by an offset derived from a triangle's height. Last, it launches the review
 * flow when TriangleActivityCallbacks has stored review info. TriangleBuyClickListener builds
 * steps 0 to 2 as dialog actions.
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
import bindings.GameBinding;
import kotlin.jvm.functions.Function0;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityTriangle;
import review.ReviewInfo;
import review.ReviewManager;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import tasks.ReviewTask;

public final class TriangleGameFinishedAction extends Lambda implements Function0 {
    /**
     * Chooses what invoke runs: 0 shows the rewarded ad, 1 and 2 both start the premium purchase,
     * and every other value runs the level-finished sequence.
     */
    public final int step;
    public final GameActivityTriangle activity;

    public TriangleGameFinishedAction(GameActivityTriangle gameActivityTriangle, int step) {
        super(0);
        this.step = step;
        this.activity = gameActivityTriangle;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every normal exit of invoke returns this Unit.INSTANCE; its only other exits are thrown
        // exceptions.
        Unit kotlinUnit = Unit.INSTANCE;
        GameActivityTriangle gameActivityTriangle = this.activity;
        switch (this.step) {
            case 0:
                // getClass() only forces a null check on the activity reference, since calling it
                // on null throws NullPointerException.
                gameActivityTriangle.getClass();
                RewardedAd rewardedAd = AdManager.rewardedAd;
                // The rewarded ad may be gone by the time of the click; then nothing is shown and
                // no error is raised.
                if (rewardedAd != null) {
                    // A fresh AdLoadErrorCallback receives the ad's full-screen content events,
                    // and IntCallbackAction(28) is passed to show as the listener for the earned
                    // reward.
                    AdLoadErrorCallback adLoadErrorCallback = new AdLoadErrorCallback();
                    rewardedAd.setFullScreenContentCallback(adLoadErrorCallback);
                    rewardedAd.show(gameActivityTriangle, new IntCallbackAction(28));
                }
                return kotlinUnit;
            case 1:
                // Steps 1 and 2 behave the same; the buy listener passes 1 from the ad dialog and
                // 2 from the no-ad dialog.
                gameActivityTriangle.launchPremiumPurchase();
                return kotlinUnit;
            case 2:
                gameActivityTriangle.launchPremiumPurchase();
                return kotlinUnit;
            default:
                // Every binding read below is fetched again and null-checked; any null ends in
                // UninitializedPropertyAccessException for "binding", so this sequence requires
                // the layout to be bound.
                GameBinding binding = gameActivityTriangle.binding;
                if (binding != null) {
                    binding.promoLayout.setVisibility(View.GONE);
                    // finished is set before any of the UI changes, so it is already true while
                    // the later animations and analytics run.
                    gameActivityTriangle.finished = true;
                    GameBinding binding2 = gameActivityTriangle.binding;
                    if (binding2 != null) {
                        binding2.closeButton.setVisibility(View.GONE);
                        // The level number goes in with the game name "Triangle"; the Hex action
                        // passes "Hex" in the same call.
                        android.support.v4.media.session.a_2.finishLevel(gameActivityTriangle.levelNumber, "Triangle");
                        gameActivityTriangle.signInSilently();
                        GameBinding binding3 = gameActivityTriangle.binding;
                        if (binding3 != null) {
                            // The hint button is disabled before it fades, so it cannot be tapped
                            // during the 500 ms fade.
                            binding3.hintButton.setEnabled(false);
                            // Two events are logged: a generic game_finished with no parameters
                            // and a triangle-specific one whose level parameter is the level
                            // number as text, so level 7 gives {"level": "7"}.
                            Analytics.logEvent("game_finished", null);
                            String level = String.valueOf(gameActivityTriangle.levelNumber);
                            Analytics.logEvent("game_finished_Triangle", MapsKt.mapOf(new Pair("level", level)));
                            // When the activity is already finishing, every animation and the
                            // result-panel setup are skipped, but the review flow below still
                            // runs.
                            if (!gameActivityTriangle.isFinishing()) {
                                GameBinding binding4 = gameActivityTriangle.binding;
                                if (binding4 != null) {
                                    AnimatorBuilder hintFade = ViewAnimator.with(binding4.hintButton);
                                    hintFade.addAnimation("alpha", 1.0f, 0.0f);
                                    ViewAnimator hintAnimator = hintFade.animator;
                                    hintAnimator.duration = 500L;
                                    // Mode 3 falls to the default branch of onEnd, which hides the
                                    // action button when the fade ends.
                                    hintAnimator.endListener = new TriangleActivityCallbacks(gameActivityTriangle, 3);
                                    hintFade.start();
                                    GameBinding binding5 = gameActivityTriangle.binding;
                                    if (binding5 != null) {
                                        // The width is held as a double, so the square-root
                                        // product keeps its fraction until the final cast to
                                        // float.
                                        double width = binding5.gameView.getWidth();
                                        // height of an equilateral triangle as wide as the game view
                                        double triangleHeight = Math.sqrt(3.0d) / 2.0d * width;
                                        GameBinding binding6 = gameActivityTriangle.binding;
                                        if (binding6 != null) {
                                            // offset is the view's height minus that triangle
                                            // height; a view 1000 px wide and 1200 px tall gives
                                            // 1200 - 866.03 = 333.97, and a view too short for the
                                            // triangle gives a negative offset.
                                            final float offset = (float) (binding6.gameView.getHeight() - triangleHeight);
                                            GameBinding binding7 = gameActivityTriangle.binding;
                                            if (binding7 != null) {
                                                // The panel starts pushed down by offset and the
                                                // text up by the same amount, and the 250 ms slides
                                                // bring both back to zero; with offset 333.97 the
                                                // panel moves from 333.97 to 0 and the text from
                                                // -333.97 to 0.
                                                binding7.resultPanel.setTranslationY(offset);
                                                GameBinding binding8 = gameActivityTriangle.binding;
                                                if (binding8 != null) {
                                                    binding8.resultText.setTranslationY(-offset);
                                                    GameBinding binding9 = gameActivityTriangle.binding;
                                                    if (binding9 != null) {
                                                        AnimatorBuilder panelSlide = ViewAnimator.with(binding9.resultPanel);
                                                        panelSlide.addAnimation("translationY", offset, 0.0f);
                                                        ViewAnimator panelAnimator = panelSlide.animator;
                                                        panelAnimator.duration = 250L;
                                                        GameBinding binding10 = gameActivityTriangle.binding;
                                                        if (binding10 != null) {
                                                            // The text builder is chained from the panel
                                                            // animator through animate, and only this builder's
                                                            // start is called.
                                                            AnimatorBuilder textSlide = panelAnimator.animate(binding10.resultText);
                                                            textSlide.addAnimation("translationY", -offset, 0.0f);
                                                            textSlide.animator.duration = 250L;
                                                            textSlide.start();
                                                            GameBinding binding11 = gameActivityTriangle.binding;
                                                            if (binding11 != null) {
                                                                // The panel and text are made visible only after the
                                                                // slides have been started from their offset
                                                                // positions.
                                                                binding11.resultPanel.setVisibility(View.VISIBLE);
                                                                GameBinding binding12 = gameActivityTriangle.binding;
                                                                if (binding12 != null) {
                                                                    binding12.resultText.setVisibility(View.VISIBLE);
                                                                    GameBinding binding13 = gameActivityTriangle.binding;
                                                                    if (binding13 != null) {
                                                                        // The result button's listener gets the same offset
                                                                        // and mode 2, where the Hex action passes mode 1.
                                                                        binding13.resultButton.setOnClickListener(new RevealClickListener(gameActivityTriangle, offset, 2));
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
                            ReviewManager reviewManager = gameActivityTriangle.reviewManager;
                            ReviewInfo reviewInfo = gameActivityTriangle.reviewInfo;
                            // The review flow starts only when a review info was loaded earlier by
                            // onComplete; otherwise it is skipped.
                            if (reviewManager != null && reviewInfo != null) {
                                ReviewTask launchReviewFlow = reviewManager.launchReviewFlow(gameActivityTriangle, reviewInfo);
                                Intrinsics.checkNotNullExpressionValue(launchReviewFlow, "launchReviewFlow(...)");
                                // IntCallbackAction(22) is attached as the completion listener of
                                // the launched review flow.
                                launchReviewFlow.addOnCompleteListener(new IntCallbackAction(22));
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
