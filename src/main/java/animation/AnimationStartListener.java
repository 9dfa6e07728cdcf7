package animation;

/** Called when a ViewAnimator step starts. */
public interface AnimationStartListener {
    void onStart();
}
