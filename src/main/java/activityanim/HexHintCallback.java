/*
 * Serves as animation-end, animation-start and review-completion listener for a hexagon game
 * activity. The end behavior depends on mode: mode 0 starts a 3000 ms linear countdown whose
 * updates and end go to further activity helpers, mode 1 re-enables the hint button and hides and
 * clears the preview view, and other modes hide the hint button. The start hook shows the hint
 * button, and the completion hook stores a successful review result on the activity. Each read of
 * the activity's binding throws an uninitialized-property exception when that binding is still
 * null.
 */
package activityanim;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import actions.TimerTaskAction;
import animation.AnimationEndListener;
import animation.AnimationStartListener;
import databinding.GameBinding;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityHex;
import review.ReviewInfo;
import kotlin.jvm.internal.Intrinsics;
import tasks.ReviewCompleteListener;
import tasks.ReviewTask;

public final class HexHintCallback implements AnimationEndListener, AnimationStartListener, ReviewCompleteListener {
    /**
     * Only changes onEnd; onStart and onComplete act the same for every mode.
     */
    public final int mode;
    public final GameActivityHex activity;

    public HexHintCallback(GameActivityHex gameActivityHex, int mode) {
        this.mode = mode;
        this.activity = gameActivityHex;
    }

    @Override
    public void onEnd() {
        GameActivityHex gameActivityHex = this.activity;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(gameActivityHex, "this$0");
                // Counts from 3000 down to 0 over 3000 ms, so with the linear interpolator the
                // animated int drops by one per millisecond, e.g. 1500 at the halfway point.
                ValueAnimator animator = ValueAnimator.ofInt(3000, 0).setDuration(3000);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new GameAnimatorListener(gameActivityHex, 1));
                // The same TimerTaskAction instance is given for both action arguments of the
                // AnimatorCallback.
                TimerTaskAction timerTaskAction = new TimerTaskAction(gameActivityHex, 4);
                animator.addListener(new AnimatorCallback(timerTaskAction, timerTaskAction, 1));
                animator.start();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(gameActivityHex, "this$0");
                // binding is read again before each use rather than held, and any read that finds
                // null throws instead of skipping the remaining steps.
                GameBinding binding = gameActivityHex.binding;
                if (binding != null) {
                    binding.hintButton.setEnabled(true);
                    GameBinding binding2 = gameActivityHex.binding;
                    if (binding2 != null) {
                        binding2.previewGameView.setVisibility(View.GONE);
                        GameBinding binding3 = gameActivityHex.binding;
                        if (binding3 != null) {
                            // Clearing the tag drops whatever object was attached to the preview
                            // view after it is hidden.
                            binding3.previewGameView.setTag(null);
                            return;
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
            default:
                Intrinsics.checkNotNullParameter(gameActivityHex, "this$0");
                GameBinding binding4 = gameActivityHex.binding;
                if (binding4 != null) {
                    // GONE also removes the button from layout, unlike INVISIBLE.
                    binding4.hintButton.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }

    @Override
    public void onStart() {
        GameActivityHex gameActivityHex = this.activity;
        // Runs the same way whatever the mode, so every instance used as a start listener reveals
        // the hint button.
        Intrinsics.checkNotNullParameter(gameActivityHex, "this$0");
        GameBinding binding = gameActivityHex.binding;
        if (binding != null) {
            binding.hintButton.setVisibility(View.VISIBLE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    public void onComplete(ReviewTask request) {
        GameActivityHex gameActivityHex = this.activity;
        Intrinsics.checkNotNullParameter(gameActivityHex, "this$0");
        // Fails fast when request is null, before isSuccessful is called on it.
        Intrinsics.checkNotNullParameter(request, "request");
        // Only a successful request replaces reviewInfo; a failed one leaves the earlier value
        // unchanged.
        if (request.isSuccessful()) {
            gameActivityHex.reviewInfo = (ReviewInfo) request.getResult();
        }
    }
}
