package com.uc.browser.widget;

import android.view.View;

/**
 * Selects its tab in the container and reports the pick.
 */
final class TabClickListener implements View.OnClickListener {
    private TabViewContainer container;
    private int index;

    TabClickListener(TabViewContainer container, int index) {
        this.container = container;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        this.container.onTabClicked(this.index);
    }
}
