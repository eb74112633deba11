package unnamed;

/**
 * Started with the engine services (TabController.initServices). It has no report of its own in
 * this build: nothing in the program reads one.
 */
public final class InstalledAppReporter {
    private static InstalledAppReporter instance;

    public static synchronized InstalledAppReporter getInstance() {
        if (instance == null) {
            instance = new InstalledAppReporter();
        }
        return instance;
    }
}
