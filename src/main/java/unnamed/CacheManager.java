package unnamed;

/**
 * The engine's start task: TabController.initialize points instance at the new controller and
 * then starts it; it makes the waiting page new windows start with and loads the saved engine
 * cookies off the main thread.
 */
public final class CacheManager extends TaskBase {
    public static BrowserController instance;

    public final void start() {
        // the page a new window holds until its first page comes (addWindow).
        if (BrowserController.currentTheme == null) {
            BrowserController.currentTheme = PageRequest.create();
            BrowserController.currentTheme.setUrl("ext:waiting");
        }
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
