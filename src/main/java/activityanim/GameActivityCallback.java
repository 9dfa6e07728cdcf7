/*
 * Implements three listener interfaces over one GameActivity, so a single instance can be attached
 * as an animation start listener, an animation end listener and a task-completion listener.
 * onStart always makes the hint button visible. onEnd, keyed by variant, toggles the hint image
 * between its normal and pressed drawables, hides or re-enables hint controls, or starts a
 * three-second countdown animator. onComplete stores the result of a successful task in the
 * activity's reviewInfo field. Every branch reads the activity's binding and throws if it was
 * never assigned.
 */
package activityanim;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import animation.AnimationEndListener;
import animation.AnimationStartListener;
import actions.TimerTaskAction;
import net.pelvevo.connect.me.logic.puzzle.R;
import tasks.ReviewCompleteListener;
import tasks.ReviewTask;
import review.ReviewInfo;
import gamebinding.GameBinding;
import kotlin.jvm.internal.Intrinsics;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivity;

/**
 * Shared GameActivity callback. onEnd() picks its action by variant; onStart() and onComplete() behave
 * the same for every variant.
 */
public final class GameActivityCallback implements AnimationStartListener, AnimationEndListener, ReviewCompleteListener {
    /**
     * Variant map for onEnd: 0 hides the hint button, 7 hides the hint image, 15 starts the
     * countdown, 16 clears the preview, the listed odd set shows the pressed hand, and all else
     * shows the plain hand.
     */
    public final int variant;
    public final GameActivity activity;

    public GameActivityCallback(int variant, GameActivity gameActivity) {
        this.variant = variant;
        this.activity = gameActivity;
    }

    @Override
    public void onEnd() {
        GameActivity gameActivity = this.activity;
        switch (this.variant) {
            case 0: {
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                GameBinding gameBinding = gameActivity.binding;
                if (gameBinding != null) {
                    gameBinding.hintButton.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            // These seven labels set hint_hand_pressed; unlisted numbers such as 14, 17 or 19 fall
            // through to the default and set hint_hand instead.
            case 1:
            case 3:
            case 5:
            case 8:
            case 10:
            case 12:
            case 18: {
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                GameBinding gameBinding = gameActivity.binding;
                if (gameBinding != null) {
                    gameBinding.hintImage.setImageResource(R.drawable.hint_hand_pressed);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            case 7: {
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                GameBinding gameBinding = gameActivity.binding;
                if (gameBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                gameBinding.hintImage.setVisibility(View.GONE);
                // If the game has finished, the hint button is left disabled; only an unfinished
                // game re-enables it.
                if (!gameActivity.isGameFinished) {
                    GameBinding gameBinding2 = gameActivity.binding;
                    if (gameBinding2 != null) {
                        gameBinding2.hintButton.setEnabled(true);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                return;
            }
            case 15: {
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                // counts down from 3000 to 0 over three seconds
                ValueAnimator animator = ValueAnimator.ofInt(3000, 0).setDuration(3000);
                animator.setInterpolator(new LinearInterpolator());
                // GameAnimatorListener variant 0 receives each animated value as it falls from
                // 3000 toward 0.
                animator.addUpdateListener(new GameAnimatorListener(gameActivity, 0));
                TimerTaskAction timerTaskAction = new TimerTaskAction(gameActivity, 3);
                // The same TimerTaskAction fills both callback slots of AnimatorCallback variant
                // 0, so both of its hooks run that one action.
                animator.addListener(new AnimatorCallback(timerTaskAction, timerTaskAction, 0));
                animator.start();
                return;
            }
            case 16: {
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                GameBinding gameBinding = gameActivity.binding;
                if (gameBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Re-enables the hint button before hiding the preview. The preview's tag is then
                // reset to null, so no earlier tag value remains on the view.
                gameBinding.hintButton.setEnabled(true);
                GameBinding gameBinding2 = gameActivity.binding;
                if (gameBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                gameBinding2.previewView.setVisibility(View.GONE);
                GameBinding gameBinding3 = gameActivity.binding;
                if (gameBinding3 != null) {
                    gameBinding3.previewView.setTag(null);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            // These labels share the default body, so the listed numbers and any unlisted variant
            // behave identically.
            case 2:
            case 4:
            case 6:
            case 9:
            case 11:
            case 13:
            default: {
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                GameBinding gameBinding = gameActivity.binding;
                if (gameBinding != null) {
                    gameBinding.hintImage.setImageResource(R.drawable.hint_hand);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
    }

    /**
     * Runs the same for every variant. For example, a variant 0 instance shows the hint button
     * when its animation starts and hides it again when it ends.
     */
    @Override
    public void onStart() {
        GameActivity gameActivity = this.activity;
        Intrinsics.checkNotNullParameter(gameActivity, "this$0");
        GameBinding gameBinding = gameActivity.binding;
        if (gameBinding != null) {
            gameBinding.hintButton.setVisibility(View.VISIBLE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    public void onComplete(ReviewTask reviewTask) {
        GameActivity gameActivity = this.activity;
        Intrinsics.checkNotNullParameter(gameActivity, "this$0");
        Intrinsics.checkNotNullParameter(reviewTask, "request");
        // A failed task leaves reviewInfo as it was; only a successful one replaces it, with its
        // result cast to ReviewInfo.
        if (reviewTask.isSuccessful()) {
            gameActivity.reviewInfo = (ReviewInfo) reviewTask.getResult();
        }
    }
}
