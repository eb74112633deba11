package com.uc.widget.tabbar;

/**
 * Told by TabPager how its pages move.
 */
public interface TabPagerListener {
    /** The pager came to rest on this tab. */
    void onTabSelected(int position);

    /** The current tab became position; lastPosition is the one it replaces. */
    void onTabChanged(int position, int lastPosition);

    /** The pager scrolled to xOffset, where tab i rests at i * (width + tab margin). */
    void onTabScrolled(int xOffset);
}
