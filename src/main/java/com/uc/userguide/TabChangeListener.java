/*
 * Moves the page dot in FirstMarketingView's indicatorContainer when the pager changes page; tab
 * clicks and tab selection are ignored.
 */
package com.uc.userguide;

import android.view.View;

import com.uc.browser1042.handler400.R;
import com.uc.widget.tabbar.OnTabChangedListener;

final class TabChangeListener implements OnTabChangedListener {
    private FirstMarketingView view;

    TabChangeListener(FirstMarketingView view) {
        this.view = view;
    }

    @Override
    public final void onTabClicked(int index) {

    }

    @Override
    public final void onTabChanged(int pos, int onOff) {
        // The indicator dots are hidden on the last page
        if (pos != 2) {
            this.view.indicatorContainer.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE keeps the dots' space in the layout, unlike GONE.
            this.view.indicatorContainer.setVisibility(View.INVISIBLE);
        }

        // Every dot is reset first and then the one at pos is marked, so at most one dot stands
        // out; for example, pos 1 with three dots marks the second.
        int size = this.view.indicatorContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            View dot = this.view.indicatorContainer.getChildAt(i);
            if (dot != null)
                dot.setBackgroundResource(R.drawable.initdot3);
        }
        // getChildAt returns null when pos is past the last dot, so a page without a dot marks
        // none.
        View dot = this.view.indicatorContainer.getChildAt(pos);
        if (dot != null)
            dot.setBackgroundResource(R.drawable.initdot1);
    }

    @Override
    public final void onTabSelected() {

    }
}
