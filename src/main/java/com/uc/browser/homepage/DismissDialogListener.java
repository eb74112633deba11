/*
 * Dialog button handler that sends DIALOG_CONFIRMED on the app message bus and then dismisses the
 * dialog, ignoring which button was pressed.
 */
package com.uc.browser.homepage;

import android.content.DialogInterface;

import unnamed.AppContext;
import unnamed.MessageIds;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface d, int which) {
        AppContext.messageBus.send(MessageIds.DIALOG_CONFIRMED);
        d.dismiss();
    }
}
