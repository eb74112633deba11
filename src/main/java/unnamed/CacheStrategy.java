package unnamed;

/**
 * Whether the engine's gathering cycle runs: TabController.activate starts it and
 * TabController.stopLocation stops it. strategy is the pushed mode (key cache_strategy).
 */
public final class CacheStrategy {
    public static int strategy = 0;
    private static CacheStrategy instance;
    private boolean running;

    public static synchronized CacheStrategy getInstance() {
        if (instance == null) {
            instance = new CacheStrategy();
        }
        return instance;
    }

    public final void start() {
        running = true;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.running = false;
        }
    }
}
