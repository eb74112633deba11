package unnamed;

/**
 * Bounds that readers of stored pages check a length against before they read that many items.
 */
public final class ParseLimits {
    /** The most options a stored history entry may hold; the other lists there stop at 20 too. */
    public static final int maxOptionCount = 20;
}
