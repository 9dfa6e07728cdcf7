/*
 * Runs when a hint animation ends. It hides the hint image and, unless the game is finished,
 * schedules an ActivityTaskRunnable 500 ms later on the hint view. That runnable gets the same
 * start point, end point and step, so the hint can replay. The variant only selects which
 * ActivityTaskRunnable variant is scheduled: 0 for variant 0, 1 for any other value.
 */
package activityanim;

import android.graphics.PointF;
import android.view.View;

import animation.AnimationEndListener;
import gamebinding.GameBinding;
import kotlin.jvm.internal.Intrinsics;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivity;

public final class DelayedPointTask implements AnimationEndListener {
    /**
     * Any value other than 0 behaves like 1, e.g. variant 5 schedules ActivityTaskRunnable variant
     * 1.
     */
    public final int variant;
    public final GameActivity activity;
    /**
     * This class does not read the two points or step itself; they are handed on unchanged to the
     * scheduled runnable.
     */
    public final PointF startPoint;
    public final PointF endPoint;
    public final int step;

    public DelayedPointTask(GameActivity gameActivity, PointF startPoint, PointF endPoint, int step, int variant) {
        this.variant = variant;
        this.activity = gameActivity;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.step = step;
    }

    @Override // animation.AnimationEndListener
    public final void onEnd() {
        int variant = this.variant;
        GameActivity gameActivity = this.activity;
        switch (variant) {
            case 0:
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                PointF startPoint = this.startPoint;
                PointF endPoint = this.endPoint;
                GameBinding gameBinding = gameActivity.binding;
                if (gameBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                gameBinding.hintImage.setVisibility(View.GONE);
                // Once isGameFinished is true nothing is scheduled, so the hint sequence stops
                // with the image hidden.
                if (!gameActivity.isGameFinished) {
                    GameBinding gameBinding2 = gameActivity.binding;
                    if (gameBinding2 != null) {
                        // View.postDelayed runs the runnable on the UI thread no sooner than 500
                        // ms later, e.g. an animation ending at time t replays from t+500 ms.
                        gameBinding2.hintImage.postDelayed(new ActivityTaskRunnable(gameActivity, startPoint, endPoint, this.step, 0), 500L);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                PointF startPoint2 = this.startPoint;
                PointF endPoint2 = this.endPoint;
                GameBinding gameBinding3 = gameActivity.binding;
                if (gameBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                gameBinding3.hintImage.setVisibility(View.GONE);
                // Same finished-game check as variant 0; the only difference is the variant number
                // passed to the runnable.
                if (!gameActivity.isGameFinished) {
                    GameBinding gameBinding4 = gameActivity.binding;
                    if (gameBinding4 != null) {
                        gameBinding4.hintImage.postDelayed(new ActivityTaskRunnable(gameActivity, startPoint2, endPoint2, this.step, 1), 500L);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                return;
        }
    }
}
