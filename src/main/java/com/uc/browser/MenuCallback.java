package com.uc.browser;

/**
 * Told when a main-menu item is tapped.
 */
public interface MenuCallback {
    void onMenuItemClick(LayoutItemInfo item);
}
