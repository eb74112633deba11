package unnamed;

/**
 * The bound on a difference ProgressSyncCallback takes over: 64 MB.
 */
public final class SizeLimits {
    private static final long MAX = 64L * 1024 * 1024;

    public static long getMax() {
        return MAX;
    }

    /** the difference, held to the bound. */
    public static long adjust(long diff) {
        return Math.min(diff, MAX);
    }
}
