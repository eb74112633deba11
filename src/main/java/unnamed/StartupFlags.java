package unnamed;

/**
 * Set by StartupController once FINISH_STARTUP has run.
 */
public final class StartupFlags {
    public static volatile boolean ready = false;

    private StartupFlags() {
    }
}
