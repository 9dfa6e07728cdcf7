package activityanim;

import android.animation.Animator;

import kotlin.jvm.functions.Function1;

/**
 * An animator listener that hands the animator to onEnd when it ends, or to onCancel when it is
 * cancelled (the platform reports a cancelled animator as ended too; that end is not passed on).
 * code tells the call sites apart.
 */
public final class AnimatorCallback implements Animator.AnimatorListener {
    public final Function1 onEnd;
    public final Function1 onCancel;
    public final int code;
    /**
     * This flag is set on cancel and never reset, so after one cancel no later end is passed on,
     * even if the animator runs again.
     */
    private boolean cancelled;

    public AnimatorCallback(Function1 onEnd, Function1 onCancel, int code) {
        this.onEnd = onEnd;
        this.onCancel = onCancel;
        this.code = code;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!cancelled) {
            onEnd.invoke(animator);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // This is set before onCancel runs, so the end reported after the cancel is dropped.
        cancelled = true;
        onCancel.invoke(animator);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
