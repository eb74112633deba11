package unnamed;

/**
 * Told the new content height when rows are added to or removed from a drawn list.
 */
public interface ListHeightListener {
    void onListHeightChanged(int height);
}
