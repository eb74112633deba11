/*
 * Long-press handler for home widgets. Unless the widget center is animating, it enters edit mode
 * if needed, then starts a drag for a removable widget or focuses a widget that cannot be removed.
 * It returns true, so the long press is consumed even while animating.
 */
package com.uc.browser.homepage;

import android.view.View;

import com.uc.browser.homepage.view.HomeWidget;

final class WidgetLongClickListener implements View.OnLongClickListener {

    private HomePageController owner;


    WidgetLongClickListener(HomePageController ctl) {
        this.owner = ctl;
    }


    @Override
    public final boolean onLongClick(View v) {
        if (!this.owner.widgetCenter.isAnimating()) {  
            if (!this.owner.widgetCenter.isInEditMode()) {  
                HomePageController.enterEditMode(owner);
            }
            
            // The cast is unchecked, so this listener must be attached only to HomeWidget views.
            HomeWidget homewidget = (HomeWidget) v;
            if (homewidget.getItem().isRemovable()) {
                HomePageController.startWidgetDrag(owner, homewidget);
            } else {
                this.owner.widgetCenter.setFocusWidget(homewidget);
            }

        }
        return true;
    }

}
