package com.uc.browser.crash.oomadj;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * An assist service of ForegroundNotifier (one per process, each named in the manifest): it
 * takes the shared notification id and ends at once, removing the notification.
 */
public abstract class ForegroundAssistService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            startForeground(ForegroundNotifier.NOTIFICATION_ID, new Notification());
            stopForeground(true);
        } catch (RuntimeException e) {
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
