/*
 * Dialog button handler that, when the controller has a pending widget, focuses that widget in the
 * widget center rather than deleting it and clears the pending field; the dialog is dismissed
 * either way.
 */
package com.uc.browser.homepage;

import android.content.DialogInterface;

final class DialogItemListener implements DialogInterface.OnClickListener {

    private HomePageController owner;


    DialogItemListener(HomePageController ctl) {
        this.owner = ctl;
    }


    @Override
    public final void onClick(DialogInterface d, int which) {
        if (this.owner.pendingDeleteWidget != null) {
            this.owner.widgetCenter.setFocusWidget(this.owner.pendingDeleteWidget);
            HomePageController.clearPendingDeleteWidget(owner);
        }

        d.dismiss();
    }

}
