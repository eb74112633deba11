/*
 * Click handler for the home button. It does nothing while the widget center animates, cancels the
 * drag if one is under way, and otherwise opens the add-widget layout.
 */
package com.uc.browser.homepage;

import android.view.View;

final class HomeButtonClickListener implements View.OnClickListener {

    private HomePageController owner;


    HomeButtonClickListener(HomePageController ctl) {
        this.owner = ctl;
    }


    @Override
    public final void onClick(View v) {
        if (!this.owner.widgetCenter.isAnimating()) {
            if (this.owner.widgetCenter.isDragging()) {
                this.owner.cancelDrag();
            } else {
                HomePageController.showAddWidgetLayout(owner);
            }
        }
    }

}
