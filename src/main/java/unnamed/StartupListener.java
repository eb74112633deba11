package unnamed;

/**
 * Told when the startup sequence has finished (STARTUP_COMPLETE).
 */
public interface StartupListener {
    void onStartupDone();
}
