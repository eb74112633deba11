/*
 * Restarts the browser from a dialog. Inside ActivityBrowser it posts RESTART to the controller.
 * From any other activity it starts ActivityBrowser with the restart action and finishes the
 * current activity.
 */
package com.uc.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import unnamed.AndroidUtil;
import unnamed.MessageIds;

final class RestartClickListener implements DialogInterface.OnClickListener {
    private Activity activity;
    
    RestartClickListener(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // The dialog is dismissed first, before the activity may be finished below.
        dialog.dismiss();
        if (activity instanceof ActivityBrowser) {
            BrowserController.getInstance();
            BrowserController.postMessageNoArgs(MessageIds.RESTART);
        } else {
            String action = "com.UCMobile.intent.action.restart";
            Intent intent = new Intent(activity, ActivityBrowser.class);
            intent.setAction(action);
            AndroidUtil.startActivitySafely(activity, intent);
            activity.finish();
        }        
    }
}
