package unnamed;

/**
 * Told when a row of the window list is tapped or closed, by its position.
 */
public interface ListItemListener {
    void onItemSelected(int position);

    void onItemRemoved(int position);
}
