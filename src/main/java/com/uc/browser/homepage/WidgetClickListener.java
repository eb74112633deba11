/*
 * Click handler for home widgets that ignores null and non-widget views. In edit mode a tap
 * focuses the widget through the controller; otherwise it opens the widget.
 */
package com.uc.browser.homepage;

import android.view.View;

import com.uc.browser.homepage.view.HomeWidget;

final class WidgetClickListener implements View.OnClickListener {

    private HomePageController owner;


    WidgetClickListener(HomePageController ctl) {
        this.owner = ctl;
    }


    @Override
    public final void onClick(View view) {
        if (view != null && view instanceof HomeWidget) {
            if (this.owner.widgetCenter.isInEditMode()) {
                HomePageController.focusWidget(owner, (HomeWidget) view);
            } else {
                HomePageController.openWidget(owner, (HomeWidget) view);
            }
        }
    }

}
