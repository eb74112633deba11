package com.uc.base.push.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands local GCM commands, dispatch events and its check alarm to GCMLocalCommandService. */
public class GCMLocalCommandReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent) {
            // A copy: the service's class is set on it, and the other receivers share the broadcast.
            GCMBusinessBaseService.startServiceWithWakeLock(context, new Intent(intent), GCMLocalCommandService.class);
        }
    }
}
