package com.uc.widget.tabbar;

import android.view.View;

/**
 * One tab of a TabWidget: its header view.
 */
final class TabItem {
    final View view;

    TabItem(View view) {
        this.view = view;
    }
}
