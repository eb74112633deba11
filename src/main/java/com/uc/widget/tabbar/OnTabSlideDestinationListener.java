package com.uc.widget.tabbar;

/**
 * Told by TabPager where a slide of the user's finger is heading, and when pages are added.
 */
public interface OnTabSlideDestinationListener {
    void onTabSelected(int tabIndex);

    void onTabsUpdated();
}
