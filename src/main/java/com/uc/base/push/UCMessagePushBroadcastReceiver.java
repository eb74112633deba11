package com.uc.base.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands GCM dispatch events, bus commands and its retry alarm to UCMessagePushGCMService. */
public class UCMessagePushBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent) {
            // A copy: the service's class is set on it, and the other receivers share the broadcast.
            UCMessagePushGCMService.dispatchIntent(context, new Intent(intent));
        }
    }
}
