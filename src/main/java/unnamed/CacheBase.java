package unnamed;

/**
 * The two sizes ProgressSyncCallback settles from a reported value: the base and the extra on top.
 */
public final class CacheBase {
    private static final CacheBase instance = new CacheBase();
    private long base;
    private long extra;

    public static CacheBase getInstance() {
        return instance;
    }

    public final synchronized void setBase(long base) {
        this.base = base;
    }

    public final synchronized void setExtra(long extra) {
        this.extra = extra;
    }
}
