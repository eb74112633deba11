/*
 * Asks for a GCM token by broadcasting a "register" command inside this app. When GCM is
 * unavailable, it instead returns the manager to idle, which releases the wake lock taken for
 * registering.
 */
package com.uc.browser.facebook.notification;

import android.content.Context;
import android.content.Intent;

import com.uc.base.push.gcm.GcmHelper;

final class GcmRegisterCallback implements PushCallback {
	
	private FacebookPushManager manager;
	
    GcmRegisterCallback(FacebookPushManager fbpushmanager) {
        manager = fbpushmanager;
    }
    
    /**
     * send register broadcast
     */
    @Override
    public final void execute(Context context) {
        if (GcmHelper.isGcmAvailable(context)) {
            // Send register command.
            Intent intent = 
                    new Intent("com.uc.action.push.gcm.command");      
            // Limiting the broadcast to this package means only this app's receivers get it.
            intent.setPackage(context.getPackageName());
            intent.putExtra("command", "register");
            context.sendBroadcast(intent);
        } else {
            manager.setState(PushState.IDLE, context, null);
        }
    }
}
