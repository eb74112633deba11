package unnamed;

import android.view.MenuItem;

/**
 * Receives the tapped item. ContextMenuDialog ignores the returned boolean.
 */
public interface MenuItemSelectListener {
    boolean onMenuItemSelected(MenuItem item);
}
