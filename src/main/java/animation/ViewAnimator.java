package animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One step of a chained animation; its builders' animators all run as one AnimatorSet, and
 * next/previous link the steps.
 */
public final class ViewAnimator {
    public AnimatorSet animatorSet;
    public final ArrayList builders = new ArrayList();
    public AnimationEndListener endListener;
    public long duration = 3000;
    public Interpolator interpolator = null;
    public long startDelay = 0;
    public final int repeatMode = 1;
    public ViewAnimator previous = null;
    public ViewAnimator next = null;
    public AnimationStartListener startListener;

    public static AnimatorBuilder with(View... viewArr) {
        return new ViewAnimator().animate(viewArr);
    }

    public final AnimatorBuilder animate(View... viewArr) {
        AnimatorBuilder animatorBuilder = new AnimatorBuilder(this, viewArr);
        this.builders.add(animatorBuilder);
        return animatorBuilder;
    }

    /**
     * Cancels this step and every later step, unlinking next so the chain cannot resume.
     */
    public final void cancel() {
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        ViewAnimator viewAnimator = this.next;
        if (viewAnimator != null) {
            viewAnimator.cancel();
            this.next = null;
        }
    }

    public final void start() {
        // Starting any step of a chain delegates back to the head, so a chain always plays from
        // its first step.
        ViewAnimator viewAnimator = this.previous;
        if (viewAnimator != null) {
            viewAnimator.start();
            return;
        }
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = this.builders;
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            arrayList.addAll(((AnimatorBuilder) it.next()).animators);
        }
        Iterator it2 = arrayList2.iterator();
        while (it2.hasNext()) {
            AnimatorBuilder animatorBuilder = (AnimatorBuilder) it2.next();
            animatorBuilder.getClass();
        }
        Iterator it3 = arrayList.iterator();
        while (it3.hasNext()) {
            Animator animator = (Animator) it3.next();
            if (animator instanceof ValueAnimator) {
                ValueAnimator valueAnimator = (ValueAnimator) animator;
                // Repeats are forced off on every ValueAnimator, so each step plays exactly once
                // before the chain moves on.
                valueAnimator.setRepeatCount(0);
                valueAnimator.setRepeatMode(this.repeatMode);
            }
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(arrayList);
        // Duration, delay and interpolator on the set override those of the individual animators,
        // 3000 ms by default.
        animatorSet.setDuration(this.duration);
        animatorSet.setStartDelay(this.startDelay);
        Interpolator interpolator = this.interpolator;
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        // Kind 0 makes the listener advance to next when this set ends.
        animatorSet.addListener(new AnimationListener(this, 0));
        this.animatorSet = animatorSet;
        animatorSet.start();
    }
}
