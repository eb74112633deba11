package unnamed;

/**
 * Counts the panel and tool bar animations running now: each start is balanced by one finish.
 */
public final class AnimationTracker {
    public static int running;

    private AnimationTracker() {
    }

    public static synchronized void onAnimationStarted() {
        running++;
    }

    public static synchronized void onAnimationFinished() {
        if (running > 0) {
            running--;
        }
    }
}
