/*
 * Uploads the GCM token through postPushToken when it has not been sent and fb_gcm_t is on. The
 * result is stored in send_gt, so a failed upload is tried again on the next run.
 */
package com.uc.browser.facebook.notification;

import android.content.Context;

import unnamed.ReportState;

final class SendTokenTask implements PushCallback {
    private FacebookPushManager manager;
    
    SendTokenTask(FacebookPushManager fbpushmanager) {
        manager = fbpushmanager;
    }
    
    @Override
    public final void execute(Context context) {
        if (!manager.isSendGt() && manager.hasPref("fb_gcm_t")) {
            final ReportState stateReporter = new ReportState();
            final boolean isOK = manager.postPushToken(context, stateReporter);
            manager.prefs.setBool("send_gt", isOK);
        }
    }
}
