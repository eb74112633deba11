/*
 * Holds the state one PopupMenuAdapter row needs: title, icon, group, and the checked, enabled and
 * visible flags. Shortcuts, intents, click listeners, ordering, submenus and action views are
 * accepted through the MenuItem interface but do not change what is shown. Changing visibility
 * calls back into the owning adapter, which recounts its visible rows and shows or hides its
 * dialog. Each item is therefore tied to one adapter from construction.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

public final class MenuItemImpl implements MenuItem {
    /**
     * Package-private because MenuItem has no setter for it; PopupMenuAdapter.add writes it
     * directly.
     */
    int groupId;
    private boolean checked;
    private boolean enabled;
    private boolean visible;
    private Drawable icon;
    private String title;
    private Resources resources;
    private int itemId;
    private PopupMenuAdapter menu;

    /**
     * The menu must be a PopupMenuAdapter or the cast throws. setVisible(true) here already
     * notifies the adapter before add has appended the item, and add then notifies again.
     */
    public MenuItemImpl(Context context, Menu menu, int id) {
        this.resources = context.getResources();
        this.itemId = id;
        this.menu = (PopupMenuAdapter) menu;
        this.setEnabled(true);
        this.setVisible(true);
    }

    @Override
    public final char getAlphabeticShortcut() {
        return '\0';
    }

    @Override
    public final int getGroupId() {
        return this.groupId;
    }

    @Override
    public final Drawable getIcon() {
        return this.icon;
    }

    @Override
    public final Intent getIntent() {
        return null;
    }

    @Override
    public final int getItemId() {
        return this.itemId;
    }

    @Override
    public final ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public final char getNumericShortcut() {
        return '\0';
    }

    /**
     * Every item reports order 0; the order passed to PopupMenuAdapter.add is dropped.
     */
    @Override
    public final int getOrder() {
        return 0;
    }

    @Override
    public final SubMenu getSubMenu() {
        return null;
    }

    @Override
    public final CharSequence getTitle() {
        return this.title;
    }

    /**
     * Reads the same field as getTitle; this is the text PopupMenuAdapter renders and measures.
     */
    @Override
    public final CharSequence getTitleCondensed() {
        return this.title;
    }

    @Override
    public final boolean hasSubMenu() {
        return false;
    }

    @Override
    public final boolean isCheckable() {
        return false;
    }

    /**
     * Reports the stored flag even though isCheckable always answers false.
     */
    @Override
    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final boolean isVisible() {
        return this.visible;
    }

    @Override
    public final MenuItem setAlphabeticShortcut(char c) {
        return this;
    }

    @Override
    public final MenuItem setCheckable(boolean checkable) {
        return this;
    }

    @Override
    public final MenuItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    @Override
    public final MenuItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public final MenuItem setIcon(Drawable drawable) {
        this.icon = drawable;
        return this;
    }

    /**
     * A failed resource lookup is swallowed and the previous icon stays.
     */
    @Override
    public final MenuItem setIcon(int resId) {
        try {
            this.icon = this.resources.getDrawable(resId);
        } catch (Exception e) {
        }
        return this;
    }

    @Override
    public final MenuItem setIntent(Intent intent) {
        return this;
    }

    @Override
    public final MenuItem setNumericShortcut(char c) {
        return this;
    }

    @Override
    public final MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        return this;
    }

    @Override
    public final MenuItem setShortcut(char c, char c2) {
        return this;
    }

    /**
     * Null leaves the current title. setTitleCondensed writes the same field, so whichever of the
     * two is called last wins.
     */
    @Override
    public final MenuItem setTitle(CharSequence charSequence) {
        if (charSequence != null) {
            this.title = charSequence.toString();
        }
        return this;
    }

    /**
     * Unlike the CharSequence form, a missing resource throws here.
     */
    @Override
    public final MenuItem setTitle(int i) {
        this.title = this.resources.getString(i);
        return this;
    }

    @Override
    public final MenuItem setTitleCondensed(CharSequence charSequence) {
        if (charSequence != null) {
            this.title = charSequence.toString();
        }
        return this;
    }

    /**
     * Notifies the adapter on every call, even when the value does not change, so setGroupVisible
     * triggers one refresh per item in the group.
     */
    @Override
    public final MenuItem setVisible(boolean visible) {
        this.visible = visible;
        this.menu.notifyDataSetChanged();
        return this;
    }
    // Action views belong to an action bar; this popup menu has none, so an item keeps the view
    // or provider it is given but never shows or expands it.
    private android.view.View actionView;
    private android.view.ActionProvider actionProvider;

    @Override
    public final void setShowAsAction(int actionEnum) {
    }

    @Override
    public final MenuItem setShowAsActionFlags(int actionEnum) {
        return this;
    }

    @Override
    public final MenuItem setActionView(android.view.View view) {
        this.actionView = view;
        return this;
    }

    /**
     * Stores nothing, so getActionView keeps returning whatever view the View form last set.
     */
    @Override
    public final MenuItem setActionView(int resId) {
        return this;
    }

    @Override
    public final android.view.View getActionView() {
        return this.actionView;
    }

    @Override
    public final MenuItem setActionProvider(android.view.ActionProvider provider) {
        this.actionProvider = provider;
        return this;
    }

    @Override
    public final android.view.ActionProvider getActionProvider() {
        return this.actionProvider;
    }

    @Override
    public final boolean expandActionView() {
        return false;
    }

    @Override
    public final boolean collapseActionView() {
        return false;
    }

    @Override
    public final boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public final MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) {
        return this;
    }
}
