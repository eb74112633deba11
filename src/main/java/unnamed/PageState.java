package unnamed;

/**
 * The saved state of a page (scroll position).
 */
public final class PageState {
    public int scrollX;
    public int scrollY;
}
