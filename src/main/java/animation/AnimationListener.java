/*
 * Receives animator callbacks for one of several targets chosen by an integer kind, so one
 * listener class serves both animation chaining and game-view effects. With kind 0 the target is a
 * ViewAnimator step: at start its start listener runs, and at end its end listener runs and the
 * following step is started. Kinds 1 and 2, and any other value, cast the target to GameView,
 * GameViewHex or GameViewTriangle and, when an animation starts, call ColorResources.play with
 * that view's context and MoveType.CABLE. Cancel and repeat callbacks do nothing.
 */
package animation;

import feedback.ColorResources;

import app.billing.MoveType;

import android.animation.Animator;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import net.pelvevo.connect.me.logic.puzzle.ui.view.GameView;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewHex;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewTriangle;

public final class AnimationListener implements Animator.AnimatorListener {
    /**
     * Selects the branch in both callbacks and, with it, the type the target is cast to; a target
     * of the wrong type for its kind fails with ClassCastException on the first callback.
     */
    public final int kind;
    public final Object target;

    public AnimationListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void ignoreStart(Animator animator) {
    }

    private final void ignoreEnd(Animator animator) {
    }

    private final void ignoreCancel(Animator animator) {
    }

    private final void ignoreRepeat(Animator animator) {
    }

    private final void skipStart(Animator animator) {
    }

    private final void skipEnd(Animator animator) {
    }

    private final void skipCancel(Animator animator) {
    }

    private final void skipRepeat(Animator animator) {
    }

    private final void dropStart(Animator animator) {
    }

    private final void dropEnd(Animator animator) {
    }

    private final void dropCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // Only kind 0 reacts to the end of an animation; the game-view kinds return here.
        switch (this.kind) {
            case 0:
                ViewAnimator viewAnimator = (ViewAnimator) this.target;
                AnimationEndListener endListener = viewAnimator.endListener;
                if (endListener != null) {
                    endListener.onEnd();
                }
                ViewAnimator next = viewAnimator.next;
                if (next != null) {
                    // The back link must be cleared first: ViewAnimator.start hands off to its
                    // previous step when one is set, so without this the next step would restart
                    // the chain from its head instead of running itself.
                    next.previous = null;
                    next.start();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 0:
                AnimationStartListener startListener = ((ViewAnimator) this.target).startListener;
                if (startListener != null) {
                    startListener.onStart();
                    return;
                }
                return;
            case 1:
                Context context = ((GameView) this.target).getContext();
                // Throws a NullPointerException naming getContext if the view returns no context,
                // before play is reached.
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                ColorResources.play(context, MoveType.CABLE);
                return;
            case 2:
                Context context2 = ((GameViewHex) this.target).getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                ColorResources.play(context2, MoveType.CABLE);
                return;
            // Every kind other than 0, 1 and 2 lands here, so an unknown kind is treated as a
            // triangle view.
            default:
                Context context3 = ((GameViewTriangle) this.target).getContext();
                Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
                ColorResources.play(context3, MoveType.CABLE);
                return;
        }
    }
}
