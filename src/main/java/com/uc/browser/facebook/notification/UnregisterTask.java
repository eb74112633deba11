/*
 * Unregisters the push URL on a background thread with up to six attempts. It then switches push
 * off whatever the outcome, and reports the logout with the retry count.
 */
package com.uc.browser.facebook.notification;

import android.content.Context;

import unnamed.ReportState;

final class UnregisterTask implements PushCallback {
    private String cookie;
    private FacebookPushManager owner;
    public UnregisterTask(FacebookPushManager facebookPushManager, String str) {
        owner = facebookPushManager;
        cookie = str;
    }
    
	@Override
	public final void execute(Context context) {
		final ReportState stateReporter = new ReportState();
        boolean isOK = false;
        String gltoken = com.google.android.gcm.AppUtils.getRegistrationId(context);
        int i = 0;
        // This loop counts the same way as RegisterTask: at most six attempts, and --i gives k-1
        // on success at attempt k, or 6 after six failures.
        while (!isOK && i++ <= 5) {
            stateReporter.reset();
            isOK = owner.unregisterPushUrl(cookie, gltoken, stateReporter);
        }
        // Returns to idle only if no other transition has happened meanwhile, so a registration
        // started later is not cut short.
        if (owner.state == PushState.UNREGISTERING) {
            owner.setState(PushState.IDLE, context, null);
        }
        // Push is switched off even when every attempt failed.
        owner.setPushEnabled(false);
        FacebookNoteListener.reportLogout(
                isOK, --i, owner.getCUser(), gltoken, stateReporter);
    }
}
