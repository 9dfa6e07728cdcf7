// Stand-in for the library type whose update listener shares FadeAnimator's class (FadeAnimator's
// last branch): an owner of a container view. Nothing in the app creates one.
package container;

import android.view.View;

public final class ContainerOwner {
    public final View containerView;

    public ContainerOwner(View containerView) {
        this.containerView = containerView;
    }
}
