package activityanim;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import actions.TimerTaskAction;
import animation.AnimationEndListener;
import animation.AnimationStartListener;
import databinding.GameBinding;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityHex;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewHex;
import review.ReviewInfo;
import kotlin.jvm.internal.Intrinsics;
import tasks.ReviewCompleteListener;
import tasks.ReviewTask;

/**
 * Callback for the hex screen that is used as an animation stop listener, a start listener and a
 * request completion listener. The mode picks what happens when an animation stops.
 */
public final class HexHintCallback implements AnimationEndListener, AnimationStartListener, ReviewCompleteListener {
    public final int mode;
    public final GameActivityHex activity;

    public HexHintCallback(GameActivityHex gameActivityHex, int i) {
        this.mode = i;
        this.activity = gameActivityHex;
    }

    @Override
    public void onEnd() {
        GameActivityHex gameActivityHex = this.activity;
        switch (this.mode) {
            case 0:
                int i = GameActivityHex.NO_VALUE;
                Intrinsics.checkNotNullParameter(gameActivityHex, "this$0");
                // Counts down from 3000 to 0 over 3000 ms with a linear interpolator, so the value
                // is the milliseconds left. When it ends, a TimerTaskAction runs.
                ValueAnimator duration = ValueAnimator.ofInt(3000, 0).setDuration(3000);
                duration.setInterpolator(new LinearInterpolator());
                duration.addUpdateListener(new GameAnimatorListener(gameActivityHex, 1));
                TimerTaskAction timerTaskAction = new TimerTaskAction(gameActivityHex, 4);
                duration.addListener(new AnimatorCallback(timerTaskAction, timerTaskAction, 1));
                duration.start();
                return;
            case 1:
                int i2 = GameActivityHex.NO_VALUE;
                Intrinsics.checkNotNullParameter(gameActivityHex, "this$0");
                GameBinding binding = gameActivityHex.binding;
                if (binding != null) {
                    ((ImageView) binding.hintButton).setEnabled(true);
                    GameBinding binding2 = gameActivityHex.binding;
                    if (binding2 != null) {
                        ((GameViewHex) binding2.previewGameView).setVisibility(8);
                        GameBinding binding3 = gameActivityHex.binding;
                        if (binding3 != null) {
                            ((GameViewHex) binding3.previewGameView).setTag(null);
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
                int i3 = GameActivityHex.NO_VALUE;
                Intrinsics.checkNotNullParameter(gameActivityHex, "this$0");
                GameBinding binding4 = gameActivityHex.binding;
                if (binding4 != null) {
                    ((ImageView) binding4.hintButton).setVisibility(8);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }

    @Override
    public void onStart() {
        int i = GameActivityHex.NO_VALUE;
        GameActivityHex gameActivityHex = this.activity;
        Intrinsics.checkNotNullParameter(gameActivityHex, "this$0");
        GameBinding binding = gameActivityHex.binding;
        if (binding != null) {
            ((ImageView) binding.hintButton).setVisibility(0);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    public void onComplete(ReviewTask request) {
        int i = GameActivityHex.NO_VALUE;
        GameActivityHex gameActivityHex = this.activity;
        Intrinsics.checkNotNullParameter(gameActivityHex, "this$0");
        Intrinsics.checkNotNullParameter(request, "request");
        // Only a successful request replaces reviewInfo; a failed one leaves the earlier value
        // unchanged.
        if (request.isSuccessful()) {
            gameActivityHex.reviewInfo = (ReviewInfo) request.getResult();
        }
    }
}
