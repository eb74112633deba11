/*
 * Acts both as the Menu that callers add items to and as the ListView adapter of a
 * ContextMenuDialog. items holds every added item in order. getCount rebuilds visibleItems from
 * the items currently visible, and getItem, getItemId and getView index that snapshot, so
 * positions are valid only after a getCount. Each change notification also shows or hides the
 * attached dialog and sets the list width from the dialog's columnWidth, which getView widens to
 * fit titles. Header, submenu, shortcut, group-check and removal calls are accepted but do
 * nothing.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import java.util.Iterator;
import java.util.Vector;

public final class PopupMenuAdapter extends BaseAdapter implements ContextMenu {
    /**
     * All added items in insertion order, hidden ones included; null until the first add.
     */
    private Vector items;
    private int count;
    /**
     * Snapshot of the visible items, rebuilt by each getCount; between calls it can lag behind
     * visibility changes.
     */
    private Vector visibleItems;
    private ContextMenuDialog dialog;
    /**
     * ColorStateList takes the first matching state set. Pressed while enabled and focused gets
     * the first color, and the empty set catches every other state.
     */
    private int[][] stateColors = {{android.R.attr.state_pressed, android.R.attr.state_enabled,
            android.R.attr.state_window_focused}, new int[0]};
    private Context context;

    public final void setPopupDialog(ContextMenuDialog dialog) {
        this.dialog = dialog;
    }

    public PopupMenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * getView only ever raises columnWidth, so setting it to zero lets the next rendering pass
     * size the list to the current titles. setPopupDialog must have been called first.
     */
    public final void resetColumnWidth() {
        this.dialog.columnWidth = 0;
    }

    /**
     * The show-or-hide choice reads visibleItems as the last getCount left it, before
     * updateDialogWidth recounts. With no dialog attached, only the list observers are told.
     */
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (this.dialog != null) {
            if (this.visibleItems == null || this.visibleItems.size() == 0) {
                this.dialog.hide();
            } else {
                this.dialog.show();
            }
            this.updateDialogWidth();
        }
    }

    public final void updateDialogWidth() {
        // getCount is called for its side effect of refreshing visibleItems.
        this.getCount();
        if (this.dialog != null) {
            ViewGroup.LayoutParams p = this.dialog.listView.getLayoutParams();
            if (p == null) {
                p = new ViewGroup.LayoutParams(-2, -2);
            }
            p.width = this.dialog.columnWidth;
            // The width is columnWidth plus a third, using integer division: 150 gives 150 + 50 =
            // 200, and 0 gives 0.
            p.width += this.dialog.columnWidth / 3;
            this.dialog.listView.setLayoutParams(p);
        }
    }

    @Override
    public final void clearHeader() {
    }

    @Override
    public final ContextMenu setHeaderIcon(int iconRes) {
        return this;
    }

    @Override
    public final ContextMenu setHeaderIcon(Drawable icon) {
        return this;
    }

    @Override
    public final ContextMenu setHeaderTitle(int titleRes) {
        return this;
    }

    @Override
    public final ContextMenu setHeaderTitle(CharSequence title) {
        return this;
    }

    @Override
    public final ContextMenu setHeaderView(View view) {
        return this;
    }

    @Override
    public final int addIntentOptions(int groupId, int itemId, int order, ComponentName componentName, Intent[] componentNameArray, Intent intent, int i, MenuItem[] menuItemArray) {
        return 0;
    }

    @Override
    public final SubMenu addSubMenu(CharSequence title) {
        return null;
    }

    @Override
    public final SubMenu addSubMenu(int titleRes) {
        return null;
    }

    @Override
    public final SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return null;
    }

    @Override
    public final SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return null;
    }

    @Override
    public final void close() {
    }

    @Override
    public final boolean isShortcutKey(int i, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public final boolean performIdentifierAction(int i, int i2) {
        return false;
    }

    @Override
    public final boolean performShortcut(int i, KeyEvent keyEvent, int i2) {
        return false;
    }

    @Override
    public final void removeGroup(int groupId) {
    }

    @Override
    public final void removeItem(int itemId) {
    }

    @Override
    public final void setGroupCheckable(int groupId, boolean checkable, boolean exclusive) {
    }

    @Override
    public final void setGroupEnabled(int groupId, boolean enabled) {
    }

    @Override
    public final void setQwertyMode(boolean isQwerty) {
    }

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final MenuItem add(CharSequence title) {
        // Items added without ids all get -1, so findItem(-1) returns the first of them.
        return this.add(-1, -1, -1, title);
    }

    @Override
    public final MenuItem add(int titleRes) {
        return this.add(-1, -1, -1, titleRes);
    }

    @Override
    public final MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return this.add(groupId, itemId, order, this.context.getResources().getString(titleRes));
    }

    @Override
    public final MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        // The order argument is not stored. Each add notifies, so with a dialog attached every new
        // item can show, hide or resize the popup.
        MenuItemImpl item = new MenuItemImpl(this.context, this, itemId);
        item.setTitle(title);
        item.groupId = groupId;
        if (this.items == null) {
            this.items = new Vector();
        }
        this.items.add(item);
        this.notifyDataSetChanged();
        return item;
    }

    @Override
    public final void clear() {
        // Sends no notification, so visibleItems and the dialog keep the old rows until the next
        // getCount or notification.
        if (this.items != null) {
            this.items.clear();
        }
    }

    @Override
    public final MenuItem findItem(int id) {
        // Searches all items, hidden ones too; with duplicate ids the earliest added wins.
        if (this.items != null) {
            Iterator iterator = this.items.iterator();

            MenuItem item;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                item = (MenuItem)iterator.next();
            } while(item.getItemId() != id);

            return item;
        } else {
            return null;
        }
    }

    @Override
    public final MenuItem getItem(int i) {
        // Positions count visible items only, and an out-of-range position throws from
        // Vector.elementAt.
        return this.visibleItems == null ? null : (MenuItem)this.visibleItems.elementAt(i);
    }

    @Override
    public final boolean hasVisibleItems() {
        return this.getCount() > 0;
    }

    @Override
    public final void setGroupVisible(int group, boolean visible) {
        // Each match calls setVisible, which notifies, so a group of three items refreshes three
        // times.
        if (this.items != null) {
            Iterator iterator = this.items.iterator();

            while(iterator.hasNext()) {
                MenuItem item = (MenuItem)iterator.next();
                if (item.getGroupId() == group) {
                    item.setVisible(visible);
                }
            }
        }

    }

    @Override
    public final int getCount() {
        // Example: A visible, B hidden and C visible give visibleItems [A, C] and count 2, and
        // getItem(1) then returns C.
        if (this.items == null) {
            return 0;
        } else {
            if (this.visibleItems == null) {
                this.visibleItems = new Vector();
            }

            this.visibleItems.clear();
            this.count = 0;
            Iterator iterator = this.items.iterator();

            while(iterator.hasNext()) {
                MenuItem item = (MenuItem)iterator.next();
                if (item.isVisible()) {
                    ++this.count;
                    this.visibleItems.add(item);
                }
            }

            return this.count;
        }
    }

    @Override
    public final long getItemId(int i) {
        // Indexes visibleItems, like getItem. Returns -1 when no visible items exist.
        return this.visibleItems != null && this.visibleItems.size() != 0 ? (long)((MenuItem)this.visibleItems.elementAt(i)).getItemId() : -1L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // setPopupDialog must be called before rows render, since visible rows update
        // dialog.columnWidth without a null check.
        TextView tv = (TextView)view;
        if (tv == null) {
            tv = (TextView)LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.popmenu_item, viewGroup, false);
            tv.setBackgroundDrawable((Drawable)null);
            tv.setBackgroundColor(0);
            tv.setSingleLine();
        }

        MenuItem item = this.getItem(i);
        if (item != null) {
            tv.setText(item.getTitleCondensed());
            Drawable icon = item.getIcon();
            if (icon != null) {
                // Icons are forced into a square of the icon-width dimension and drawn above the
                // text; disabled items draw at alpha 90 of 255.
                icon.setBounds(0, 0, (int)viewGroup.getResources().getDimension(R.dimen.menu_item_icon_width), (int)viewGroup.getResources().getDimension(R.dimen.menu_item_icon_width));
                if (item.isEnabled()) {
                    icon.setAlpha(255);
                } else {
                    icon.setAlpha(90);
                }

                tv.setCompoundDrawables((Drawable)null, icon, (Drawable)null, (Drawable)null);
            }

            if (!item.isVisible()) {
                tv.setVisibility(8);
            } else {
                tv.setVisibility(0);
                // Widen the dialog's column so the longest title fits
                TextPaint tp = tv.getPaint();
                // The needed width is the text width plus padding on both sides. Example: a 120 px
                // title with 8 px padding needs 136, which replaces any smaller columnWidth.
                int by_padding = (int)viewGroup.getResources().getDimension(R.dimen.menu_padding) * 2;
                int nReqestWidth = (int)tp.measureText(item.getTitleCondensed().toString()) + by_padding;
                if (this.dialog.columnWidth < nReqestWidth) {
                    this.dialog.columnWidth = nReqestWidth;
                }
            }

            // The color list is rebuilt for each row: index 0 for the pressed state and index 1
            // otherwise, matching the order of stateColors.
            int[] color = new int[2];
            ThemeManager.getInstance();
            color[0] = ThemeManager.getColor(281);
            ThemeManager.getInstance();
            color[1] = ThemeManager.getColor(280);
            ColorStateList csl = new ColorStateList(this.stateColors, color);
            tv.setTextColor(csl);
        }

        return tv;
    }
}
