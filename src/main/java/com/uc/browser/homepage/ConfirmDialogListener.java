/*
 * Dialog button handler that deletes the controller's pending widget through
 * HomePageController.deleteWidget, if one is set, then dismisses the dialog whichever button was
 * pressed.
 */
package com.uc.browser.homepage;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    private HomePageController owner;


    ConfirmDialogListener(HomePageController ctl) {
        this.owner = ctl;
    }


    @Override
    public final void onClick(DialogInterface d, int which) {
        if (this.owner.pendingDeleteWidget != null) {
            this.owner.deleteWidget(this.owner.pendingDeleteWidget);
        }

        d.dismiss();
    }
}
