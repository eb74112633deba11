package unnamed;

/**
 * Work for the one-shot timer after startup: the statistics gathered during startup are saved.
 */
public final class ScheduledWork {
    private ScheduledWork() {
    }

    public static void onTimer() {
        StatCollector.saveStats(StatCollector.FILE_NAME);
    }
}
