package unnamed;

/**
 * Waits on a thread of its own for the network to come back after a failed request: it looks
 * every CHECK_INTERVAL ms, at most MAX_CHECKS times, and calls the callback once when connected.
 */
final class ConnectivityChecker extends Thread {
    static final long CHECK_INTERVAL = 10000L;
    static final int MAX_CHECKS = 30;

    private SoCallback callback;

    public final void start(SoCallback callback) {
        this.callback = callback;
        setDaemon(true);
        start();
    }

    @Override
    public final void run() {
        for (int i = 0; i < MAX_CHECKS; i++) {
            if (NetworkInfo.isConnected()) {
                if (callback != null) {
                    callback.onCallback();
                }
                return;
            }
            try {
                Thread.sleep(CHECK_INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
