// Stand-in for the library listener that FadeAnimator's last branch serves: it holds the owner of
// the container whose parent is redrawn on each frame. Nothing in the app creates one.
package listener;

public final class ContainerUpdateListener {
    public final Object owner;

    public ContainerUpdateListener(Object owner) {
        this.owner = owner;
    }
}
