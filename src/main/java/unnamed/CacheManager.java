package unnamed;

/**
 * The engine's start task: TabController.initialize points instance at the new controller and
 * then starts it; it loads the saved engine cookies off the main thread.
 */
public final class CacheManager extends TaskBase {
    public static BrowserController instance;

    public final void start() {
        new Thread("engine") {
            public void run() {
                execute();
            }
        }.start();
    }

    protected final void run() {
        BrowserController controller = instance;
        if (controller != null && controller.historyStore != null) {
            controller.historyStore.load();
        }
    }
}
