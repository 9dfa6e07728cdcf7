package animation;

/** Called when a ViewAnimator step ends, before the next step of its chain starts. */
public interface AnimationEndListener {
    void onEnd();
}
