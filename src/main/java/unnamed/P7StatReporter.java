package unnamed;

/** The "p7" stat text left in the app's storage (file P7StatData under StatCollector.storageDir); see StoredStatReport. */
public final class P7StatReporter {
    private static final StoredStatReport REPORT = new StoredStatReport("P7StatData", "p7_stat");

    private P7StatReporter() {
    }

    public static void restore() {
        REPORT.restore();
    }

    /** The entry for the restored text, or null when there is none. */
    public static Object[] buildReport() {
        return REPORT.buildReport();
    }
}
