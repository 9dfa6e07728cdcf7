package animation;

import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;

/**
 * Collects one ObjectAnimator per view and property; all of them play together when the owning
 * ViewAnimator starts.
 */
public final class AnimatorBuilder {
    public final ArrayList animators = new ArrayList();
    public final ViewAnimator animator;
    public final View[] views;

    public AnimatorBuilder(ViewAnimator viewAnimator, View... viewArr) {
        this.animator = viewAnimator;
        this.views = viewArr;
    }

    /**
     * Adds one animator per view, so three views and two calls give six animators.
     */
    public final void addAnimation(String str, float... fArr) {
        for (View view : this.views) {
            this.animators.add(ObjectAnimator.ofFloat(view, str, fArr));
        }
    }

    public final void start() {
        ViewAnimator viewAnimator = this.animator;
        viewAnimator.start();
    }

    /**
     * Chains a new ViewAnimator that runs after this one ends; its previous link lets start() on
     * the tail begin from the head.
     */
    public final AnimatorBuilder then(View... viewArr) {
        ViewAnimator viewAnimator = this.animator;
        viewAnimator.getClass();
        ViewAnimator viewAnimator2 = new ViewAnimator();
        viewAnimator.next = viewAnimator2;
        viewAnimator2.previous = viewAnimator;
        return viewAnimator2.animate(viewArr);
    }
}
