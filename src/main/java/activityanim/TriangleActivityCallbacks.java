/*
 * Callbacks for the triangle game screen that react to three events: an animation start shows the
 * hint button, an animation end acts according to mode, and a finished review request stores its
 * result on the activity. TriangleGameFinishedAction uses mode 3 as the end listener of the hint
 * fade. The review info stored here is what that action's review flow later checks for.
 */
package activityanim;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import animation.AnimationEndListener;
import animation.AnimationStartListener;
import bindings.GameBinding;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityTriangle;
import review.ReviewInfo;
import kotlin.jvm.internal.Intrinsics;
import tasks.ReviewCompleteListener;
import tasks.ReviewTask;
import actions.TimerTaskAction;

/**
 * Callback set for the triangle game screen. mode chooses the onEnd behaviour, while onStart and
 * onComplete ignore it.
 */
public final class TriangleActivityCallbacks implements AnimationStartListener, AnimationEndListener, ReviewCompleteListener {
    /**
     * Read only by onEnd: 0 starts a descending 3000 ms animator, 1 restores the hint button and
     * clears the overlay, and any other value hides the hint button.
     */
    public final int mode;
    public final GameActivityTriangle activity;

    public TriangleActivityCallbacks(GameActivityTriangle gameActivityTriangle, int mode) {
        this.mode = mode;
        this.activity = gameActivityTriangle;
    }

    @Override // animation.AnimationEndListener
    public void onEnd() {
        switch (this.mode) {
            case 0:
                GameActivityTriangle activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The value runs from 3000 down to 0 over 3000 ms, and the linear interpolator
                // keeps the rate even, so it drops by about one per millisecond; 1500 ms in, it
                // reads 1500.
                ValueAnimator animator = ValueAnimator.ofInt(3000, 0).setDuration(3000);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new GameAnimatorListener(activity, 2));
                final TimerTaskAction timerTaskAction = new TimerTaskAction(activity, 5);
                // The same TimerTaskAction is passed twice to AnimatorCallback, together with mode
                // 2.
                animator.addListener(new AnimatorCallback(timerTaskAction, timerTaskAction, 2));
                animator.start();
                return;
            case 1:
                GameActivityTriangle activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                GameBinding binding = activity2.binding;
                if (binding != null) {
                    binding.hintButton.setEnabled(true);
                    GameBinding binding2 = activity2.binding;
                    if (binding2 != null) {
                        // The overlay is hidden and its tag cleared after the hint button is
                        // re-enabled; each step reads binding again and throws
                        // UninitializedPropertyAccessException if it is unset.
                        binding2.overlayGameView.setVisibility(View.GONE);
                        GameBinding binding3 = activity2.binding;
                        if (binding3 != null) {
                            binding3.overlayGameView.setTag(null);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
                GameActivityTriangle activity3 = this.activity;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                GameBinding binding4 = activity3.binding;
                if (binding4 != null) {
                    binding4.hintButton.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }

    @Override // animation.AnimationStartListener
    public void onStart() {
        // onStart shows the hint button whatever the mode, and it throws when binding is unset.
        GameActivityTriangle activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        GameBinding binding = activity.binding;
        if (binding != null) {
            binding.hintButton.setVisibility(View.VISIBLE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override // tasks.ReviewCompleteListener
    public void onComplete(ReviewTask reviewTask) {
        GameActivityTriangle activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(reviewTask, "request");
        // A failed request leaves reviewInfo unchanged, which can leave it null so that the
        // finished sequence skips the review flow.
        if (reviewTask.isSuccessful()) {
            activity.reviewInfo = (ReviewInfo) reviewTask.getResult();
        }
    }
}
