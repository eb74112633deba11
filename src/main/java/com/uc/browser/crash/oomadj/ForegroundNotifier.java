package com.uc.browser.crash.oomadj;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;

/**
 * Raises a service to the foreground so the system keeps its process, without leaving a
 * notification: the service takes NOTIFICATION_ID, then an assist service in the same process
 * takes the same id and stops itself, which removes the notification with it.
 */
public final class ForegroundNotifier {
    public static final int NOTIFICATION_ID = 0x1ff0;

    private final Service service;

    public ForegroundNotifier(Service service) {
        this.service = service;
    }

    public final void startForegroundService(Class assistService) {
        try {
            service.startForeground(NOTIFICATION_ID, new Notification());
            service.startService(new Intent(service, assistService));
        } catch (RuntimeException e) {
            // Foreground is only a hint for the process's priority.
        }
    }

    public final void stopForegroundService() {
        service.stopForeground(true);
    }
}
