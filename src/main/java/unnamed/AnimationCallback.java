package unnamed;

/**
 * Start and finish of an AnimatedValue. An animation ends either by running out (onAnimationEnd)
 * or by cancel() (onAnimationCancel), never both.
 */
public interface AnimationCallback {
    void onAnimationStart();

    void onAnimationEnd();

    void onAnimationCancel();
}
