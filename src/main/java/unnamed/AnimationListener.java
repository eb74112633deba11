/*
 * Callbacks reporting an animation's start, per-frame updated and end positions.
 */
package unnamed;

public interface AnimationListener {
    void onStart(Animation2 animation, long x, long y);

    void onUpdate(Animation2 animation, long x, long y);

    void onEnd(Animation2 animation, long x, long y);
}
