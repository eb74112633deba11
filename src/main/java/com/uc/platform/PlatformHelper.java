package com.uc.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hooks the platform receivers up once per process: MediaEjectReceiver hears storage being
 * ejected and mounted.
 */
public final class PlatformHelper {
    private static boolean registered = false;

    private PlatformHelper() {
    }

    public static synchronized void register(Activity activity) {
        if (registered)
            return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media broadcasts carry a file: URI, so the filter needs the scheme to match them.
        filter.addDataScheme("file");
        // The application context outlives the activity, so the receiver stays registered.
        activity.getApplicationContext().registerReceiver(MediaEjectReceiver.getInstance(), filter);
        registered = true;
    }
}
