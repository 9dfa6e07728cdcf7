/*
 * Fluent builder for one group of views inside a ViewAnimator step: it collects property animators
 * for those views and writes timing and listener settings onto the step it belongs to. then links
 * a new step after the current one and returns a builder for it, so settings written later in a
 * chain apply to the newer step.
 */
package animation;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public final class AnimatorBuilder {
    /**
     * Each view gets one ObjectAnimator per addAnimation call, e.g. two views and one call add two
     * animators; ViewAnimator.start gathers these from every builder of the step.
     */
    public final ArrayList animators = new ArrayList();
    public final ViewAnimator animator;
    public final View[] views;

    public AnimatorBuilder(ViewAnimator animator, View... views) {
        this.animator = animator;
        this.views = views;
    }

    public final AnimatorBuilder addAnimation(String property, float... values) {
        for (View view : this.views) {
            this.animators.add(ObjectAnimator.ofFloat(view, property, values));
        }
        return this;
    }

    /**
     * Starts the chain from its first step and returns this builder's step, which the callers
     * keep in order to cancel the chain.
     */
    public final ViewAnimator start() {
        ViewAnimator viewAnimator = this.animator;
        // ViewAnimator.start walks back through previous links, so calling this on a later step
        // still starts from the first one.
        viewAnimator.start();
        return viewAnimator;
    }

    // The fluent setters below set the fields of this builder's step.

    public final AnimatorBuilder duration(long duration) {
        this.animator.duration = duration;
        return this;
    }

    public final AnimatorBuilder startDelay(long startDelay) {
        this.animator.startDelay = startDelay;
        return this;
    }

    public final AnimatorBuilder interpolator(Interpolator interpolator) {
        this.animator.interpolator = interpolator;
        return this;
    }

    public final AnimatorBuilder onStart(AnimationStartListener listener) {
        this.animator.startListener = listener;
        return this;
    }

    public final AnimatorBuilder onStop(AnimationEndListener listener) {
        this.animator.endListener = listener;
        return this;
    }

    public final AnimatorBuilder then(View... nextViews) {
        ViewAnimator viewAnimator = this.animator;
        viewAnimator.getClass();
        ViewAnimator next = new ViewAnimator();
        // Both links are needed: previous lets start find the head, next lets the end callback and
        // cancel reach the new step.
        viewAnimator.next = next;
        next.previous = viewAnimator;
        return next.animate(nextViews);
    }
}
