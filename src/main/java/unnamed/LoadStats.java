package unnamed;

/**
 * Timing of one page load: reset() marks the start of a navigation, stop() the end, and commit()
 * adds "load:" details (status, type, last step, URL, milliseconds) to the stats detail of StatCollector.
 */
public final class LoadStats {
    private static long startTime = System.currentTimeMillis();

    private int status;
    private int type;
    private String url;
    private long elapsed = -1;
    private int step;

    /** Marks the start of a navigation. */
    public static synchronized void reset() {
        startTime = System.currentTimeMillis();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Notes the last step the load reached (4: the page title came). */
    public void record(int step) {
        this.step = step;
    }

    public void stop() {
        synchronized (LoadStats.class) {
            elapsed = System.currentTimeMillis() - startTime;
        }
    }

    /** Adds the load to the stats detail once; a load never stopped is not added. */
    public void commit() {
        if (elapsed < 0) {
            return;
        }
        StatCollector.appendDetail("load:status=" + status + ",type=" + type + ",step=" + step + ",url="
                + (url == null ? "" : url) + ",ms=" + elapsed);
        elapsed = -1;
        type = 0;
        step = 0;
    }
}
