package com.uc.jcore.download.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;

/** For tests: binding RemoteDownloadService reaches a copy running here (its own process on a device). */
public final class InProcessDownloadService {
    private InProcessDownloadService() {
    }

    public static void bind(Application app) {
        Intent bind = new Intent(app, RemoteDownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteDownloadService.class),
                Robolectric.buildService(RemoteDownloadService.class, bind).create().get().onBind(bind));
    }
}
