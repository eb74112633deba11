package unnamed;

/**
 * Told on every frame of an AnimatedValue.
 */
public interface AnimationUpdateListener {
    void onAnimationUpdate(AnimatedValue value);
}
