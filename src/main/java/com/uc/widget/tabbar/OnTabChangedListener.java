package com.uc.widget.tabbar;

/**
 * Told by TabWidget when a tab header is tapped, the current tab changes or the pages come to rest.
 */
public interface OnTabChangedListener {
    void onTabClicked(int index);

    void onTabChanged(int position, int lastPosition);

    void onTabSelected();
}
