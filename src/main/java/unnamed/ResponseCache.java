package unnamed;

/**
 * Holds how the engine treats pages it already has (the pushed key page_diff_oper); 1 until the
 * server sends another mode.
 */
public final class ResponseCache {
    private static ResponseCache instance;
    private int mode = 1;

    public static synchronized ResponseCache getInstance() {
        if (instance == null) {
            instance = new ResponseCache();
        }
        return instance;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }
}
