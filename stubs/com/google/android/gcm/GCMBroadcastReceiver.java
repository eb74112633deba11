package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

/**
 * Stand-in for the GCM client library's broadcast receiver: hands the REGISTRATION and RECEIVE
 * intents from Google services to the app's service that extends GCMBaseIntentService (the
 * first such service its manifest declares).
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String service = findService(context);
        if (service == null) {
            return;
        }
        Intent forward = new Intent(intent);
        forward.setComponent(new ComponentName(context.getPackageName(), service));
        context.startService(forward);
        if (isOrderedBroadcast()) {
            setResult(-1, null, null);
        }
    }

    private static String findService(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SERVICES);
            ServiceInfo[] services = info.services;
            for (int i = 0; services != null && i < services.length; i++) {
                Class type = Class.forName(services[i].name);
                if (GCMBaseIntentService.class.isAssignableFrom(type)) {
                    return services[i].name;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
