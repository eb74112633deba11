package unnamed;

/**
 * Work for the one-shot timer after startup (off the main thread): the statistics gathered so far
 * are sent to the stats collector, then what is left unsent is saved.
 */
public final class ScheduledWork {
    private ScheduledWork() {
    }

    public static void onTimer() {
        StatsUploader.upload();
        StatCollector.saveStats(StatCollector.FILE_NAME);
    }
}
