package unnamed;

/**
 * The work the browser does each time its activity pauses: the open tabs are collected for crash
 * recovery (RecoveryTabSaver) and the statistics are written to their file.
 */
public final class PauseHandler {
    private PauseHandler() {
    }

    public static void handlePause() {
        // Before startup has finished there are no windows to collect.
        if (StartupFlags.ready)
            MessageBus.post(MessageIds.COLLECT_RECOVERY_TABS);
        StatCollector.saveStats(StatCollector.FILE_NAME);
    }
}
