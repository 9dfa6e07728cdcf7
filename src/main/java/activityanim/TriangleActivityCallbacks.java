package activityanim;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import animation.AnimationEndListener;
import animation.AnimationStartListener;
import bindings.GameBinding;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityTriangle;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewTriangle;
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
    public final int mode;
    public final GameActivityTriangle activity;

    public TriangleActivityCallbacks(GameActivityTriangle gameActivityTriangle, int i) {
        this.mode = i;
        this.activity = gameActivityTriangle;
    }

    @Override // animation.AnimationEndListener
    public void onEnd() {
        switch (this.mode) {
            case 0:
                int i = GameActivityTriangle.DEFAULT_VALUE;
                GameActivityTriangle activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                final GameActivityTriangle gameActivityTriangle = activity;
                // Counts down from 3000 to 0 linearly over 3000 ms, so each value equals the
                // milliseconds left.
                ValueAnimator duration = ValueAnimator.ofInt(3000, 0).setDuration(3000);
                duration.setInterpolator(new LinearInterpolator());
                duration.addUpdateListener(new GameAnimatorListener(gameActivityTriangle, 2));
                final TimerTaskAction timerTaskAction = new TimerTaskAction(gameActivityTriangle, 5);
                // The same timer action is passed twice to the animator callback.
                duration.addListener(new AnimatorCallback(timerTaskAction, timerTaskAction, 2));
                duration.start();
                return;
            // Mode 1 restores the action button and hides the preview; clearing its tag drops
            // whatever it held.
            case 1:
                int i2 = GameActivityTriangle.DEFAULT_VALUE;
                GameActivityTriangle activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                final GameActivityTriangle gameActivityTriangle2 = activity2;
                GameBinding binding = gameActivityTriangle2.binding;
                if (binding != null) {
                    ((ImageView) binding.hintButton).setEnabled(true);
                    GameBinding binding2 = gameActivityTriangle2.binding;
                    if (binding2 != null) {
                        ((GameViewTriangle) binding2.overlayGameView).setVisibility(8);
                        GameBinding binding3 = gameActivityTriangle2.binding;
                        if (binding3 != null) {
                            ((GameViewTriangle) binding3.overlayGameView).setTag(null);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            // Every mode other than 0 and 1 hides the action button; this is the mode the finished
            // sequence attaches to its fade-out.
            default:
                int i3 = GameActivityTriangle.DEFAULT_VALUE;
                GameActivityTriangle activity3 = this.activity;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                final GameActivityTriangle gameActivityTriangle3 = activity3;
                GameBinding binding4 = gameActivityTriangle3.binding;
                if (binding4 != null) {
                    ((ImageView) binding4.hintButton).setVisibility(8);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }

    @Override // animation.AnimationStartListener
    public void onStart() {
        int i = GameActivityTriangle.DEFAULT_VALUE;
        GameActivityTriangle activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        final GameActivityTriangle gameActivityTriangle = activity;
        GameBinding binding = gameActivityTriangle.binding;
        if (binding != null) {
            ((ImageView) binding.hintButton).setVisibility(0);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override // tasks.ReviewCompleteListener
    public void onComplete(ReviewTask reviewTask) {
        int i = GameActivityTriangle.DEFAULT_VALUE;
        GameActivityTriangle activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(reviewTask, "request");
        // The review info is kept only on success, so a failed request leaves the earlier value;
        // the finish sequence skips the review while it is null.
        if (reviewTask.isSuccessful()) {
            activity.interstitial = (ReviewInfo) reviewTask.getResult();
        }
    }
}
