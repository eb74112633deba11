/*
 * Registers the device's push URL with the mobile site on a background thread, with retries. It
 * stores the outcome as reg_fb and push_enabled, returns the manager to idle, and tells the
 * listener and login report.
 */
package com.uc.browser.facebook.notification;

import android.content.Context;

import unnamed.ReportState;

final class RegisterTask implements PushCallback {
    private FacebookPushManager owner;
    /**
     * Holds the value callers pass from getCookie. It is sent as registerPushUrl's cookie
     * argument.
     */
    private String token;
    
    public RegisterTask(FacebookPushManager facebookPushManager, String str) {
        owner = facebookPushManager;
        token = str;
    }
    
	@Override
	public final void execute(Context context) {
        // Does nothing if the state changed in the meantime, for example when onDisable set it to
        // idle.
        if (owner.state != PushState.REGISTERING) {
            return;
        }
        final String gltoken = com.google.android.gcm.AppUtils.getRegistrationId(context);
        if (!owner.isRegFb()) {
            boolean isOK = false;
            int i = 0;
            final ReportState stateReporter = new ReportState();
            // Makes at most six attempts: i is checked as 0 through 5 before each one.
            while (!isOK && i++ <= 5) {
                stateReporter.reset();
                isOK = owner.registerPushUrl(token, gltoken, stateReporter);
            }
            owner.prefs.setBool("reg_fb", isOK);
            owner.setState(PushState.IDLE, context, null);
            if (owner.listener != null) {
                if (isOK) {
                    owner.listener.onRegistrationSuccess();
                } else {
                    owner.listener.onRegistrationFailed();
                }
            }
            if (isOK) {
                owner.setPushEnabled(true);
            } else {
                owner.setPushEnabled(false);
            }
			// On success at attempt k, --i reports k-1, so 0 for the first try. After six failures
			// the loop has raised i to 7, and 6 is reported.
			FacebookNoteListener.reportLogin(
					isOK, --i, owner.getCUser(), gltoken, stateReporter);
        } else {
            // Already registered, so the manager only returns to idle.
            owner.setState(PushState.IDLE, context, null);
        }
    }
}
