package unnamed;

/**
 * Cleanup for the one-shot timer after startup: the memory startup left behind is collected.
 */
public final class ScheduledCleanup {
    private ScheduledCleanup() {
    }

    public static void onTimer() {
        StringUtil.collectGarbage();
    }
}
