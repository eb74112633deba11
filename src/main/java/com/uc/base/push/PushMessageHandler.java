/*
 * Routes two app-wide messages to push handling: a notification request with a String payload goes
 * to PushNotifier, and a startup request becomes a broadcast carrying the startup command.
 */
package com.uc.base.push;

import android.content.Intent;
import android.os.Message;

import unnamed.AppContext;
import unnamed.MessageIds;

public final class PushMessageHandler extends AppContext {

    /**
     * Registration endpoint read by UCMessagePushGCMService.register; since it is public and not
     * final, other code can replace it before a token is sent.
     */
    public static String tokenRegisterUrl = "http://203.0.113.1:8001/tokenRegister";

    public PushMessageHandler() {
        registerMessage(MessageIds.SHOW_PUSH_NOTIFICATION);
        registerMessage(MessageIds.PUSH_STARTUP);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == MessageIds.SHOW_PUSH_NOTIFICATION) {
            // A null payload or one that is not a String is dropped without a stat.
            if (msg.obj != null && msg.obj instanceof String) {
                PushNotifier.handlePushMessage((String) msg.obj, context);
            }
        } else if (msg.what == MessageIds.PUSH_STARTUP) {
            Intent push = new Intent("com.uc.action.push.gcm.command");
            // Setting the package limits the broadcast to receivers inside this app.
            push.setPackage(context.getPackageName());
            push.putExtra("command", "startup");
            context.sendBroadcast(push);
        }
    }
}
