/*
 * One step of a chained view animation, owning the builders that supply its animators, shared
 * timing settings, listeners and links to neighbouring steps. start always runs from the head of
 * the chain and plays every animator of the step together in one AnimatorSet; an AnimationListener
 * of kind 0 starts the following step when that set ends. cancel stops the running set and every
 * later step.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewAnimator {
    public AnimatorSet animatorSet;
    public final ArrayList builders = new ArrayList();
    public AnimationEndListener endListener;
    /**
     * In milliseconds; set on the AnimatorSet, it overrides the durations of all the step's
     * animators.
     */
    public long duration = 3000;
    public Interpolator interpolator = null;
    public long startDelay = 0;
    /**
     * Equals ValueAnimator.RESTART and is applied together with a repeat count of 0, so each
     * animator plays once.
     */
    public final int repeatMode = 1;
    public ViewAnimator previous = null;
    public ViewAnimator next = null;
    public AnimationStartListener startListener;

    public static AnimatorBuilder with(View... views) {
        return new ViewAnimator().animate(views);
    }

    public final AnimatorBuilder animate(View... views) {
        AnimatorBuilder animatorBuilder = new AnimatorBuilder(this, views);
        this.builders.add(animatorBuilder);
        return animatorBuilder;
    }

    public final void cancel() {
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        // Cancelling reaches only later steps; steps linked through previous are left as they are.
        ViewAnimator next = this.next;
        if (next != null) {
            next.cancel();
            this.next = null;
        }
    }

    public final void start() {
        ViewAnimator previous = this.previous;
        if (previous != null) {
            previous.start();
            return;
        }
        // Animators from all builders of this step are merged so the step plays as one unit.
        ArrayList animators = new ArrayList();
        ArrayList builders = this.builders;
        Iterator builderIterator = builders.iterator();
        while (builderIterator.hasNext()) {
            animators.addAll(((AnimatorBuilder) builderIterator.next()).animators);
        }
        Iterator checkIterator = builders.iterator();
        while (checkIterator.hasNext()) {
            AnimatorBuilder animatorBuilder = (AnimatorBuilder) checkIterator.next();
            animatorBuilder.getClass();
        }
        Iterator animatorIterator = animators.iterator();
        while (animatorIterator.hasNext()) {
            Animator animator = (Animator) animatorIterator.next();
            if (animator instanceof ValueAnimator) {
                ValueAnimator valueAnimator = (ValueAnimator) animator;
                valueAnimator.setRepeatCount(0);
                valueAnimator.setRepeatMode(this.repeatMode);
            }
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // Duration, delay and the optional interpolator apply to every child; with no interpolator
        // the set keeps its default.
        animatorSet.setDuration(this.duration);
        animatorSet.setStartDelay(this.startDelay);
        Interpolator interpolator = this.interpolator;
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        // Kind 0 makes the listener treat this object as a ViewAnimator, running its start and end
        // listeners and chaining to next.
        animatorSet.addListener(new AnimationListener(this, 0));
        // Kept so cancel can stop the set; each start replaces it with a new set.
        this.animatorSet = animatorSet;
        animatorSet.start();
    }
}
