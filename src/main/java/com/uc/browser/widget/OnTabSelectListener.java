package com.uc.browser.widget;

/**
 * Told which tab of a TabViewContainer the user picked.
 */
public interface OnTabSelectListener {
    void onItemSelected(int index);
}
