package unnamed;

/** The "fl" stat text left in the app's storage (file FlStatData under StatCollector.storageDir); see StoredStatReport. */
public final class FlStatReporter {
    private static final StoredStatReport REPORT = new StoredStatReport("FlStatData", "fl_stat");

    private FlStatReporter() {
    }

    public static void restore() {
        REPORT.restore();
    }

    /** The entry for the restored text, or null when there is none. */
    public static Object[] buildReport() {
        return REPORT.buildReport();
    }
}
