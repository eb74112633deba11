package unnamed;

/**
 * Called by ViewHost when a view's show or remove animation has ended.
 */
public interface ViewAnimationListener {
    void call();
}
