package com.uc.browser.facebook.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands GCM dispatch events and the Facebook retry alarm to FacebookPushGCMService. */
public class FacebookPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent) {
            // A copy: the service's class is set on it, and the other receivers share the broadcast.
            FacebookPushGCMService.dispatchIntent(context, new Intent(intent));
        }
    }
}
