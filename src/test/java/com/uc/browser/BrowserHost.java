package com.uc.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import com.uc.browser.crash.oomadj.ForegroundAssistService;
import com.uc.jcore.download.service.InProcessDownloadService;
import com.uc.platform.PlatformPrefs;

import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.ConnectionManager;
import unnamed.Settings3;

/**
 * For tests: the host's part. Starts the browser as a returning user with the download service
 * bound and the page server set, and runs the services the app started (Robolectric only records
 * them): each intent service handles its intent, each foreground assist service starts and ends.
 */
public final class BrowserHost {
    private BrowserHost() {
    }

    public static ActivityController<ActivityBrowser> launch(Application app, String pageServer) throws Exception {
        Settings3.getSettings().setDestServer(pageServer);
        // saved, as the browser reads its settings back when it starts; its connections are made for
        // it, as in a new process.
        Settings3.save();
        ConnectionManager.getInstance().reconnect();
        PlatformPrefs.markFirstMarketingOpened();
        InProcessDownloadService.bind(app);
        ActivityController<ActivityBrowser> browser = Robolectric.buildActivity(ActivityBrowser.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        runServices(app);
        return browser;
    }

    public static void runServices(Application app) throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null)
                continue;
            Class type = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                Object service = Robolectric.buildService(type, intent).create().get();
                Method handle = null;
                for (Class owner = type; handle == null; owner = owner.getSuperclass()) {
                    try {
                        handle = owner.getDeclaredMethod("onHandleIntent", Intent.class);
                    } catch (NoSuchMethodException e) {
                    }
                }
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } else if (ForegroundAssistService.class.isAssignableFrom(type)) {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
