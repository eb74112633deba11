/*
 * Answers two static questions about GCM: whether the required Google packages are present (cached
 * after the first check), and whether the GCM library reports this app as registered. The instance
 * side lazily creates a HashMap cache and a StatRecord store. hasCache and hasStore report
 * presence without creating anything.
 */
package com.uc.base.push.gcm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

import unnamed.AndroidUtil;
import unnamed.StatRecord;

public final class GcmHelper {

    /**
     * Holds the cached answer, meaningful only once checked is true.
     */
    private static boolean available;
    private static boolean checked;

    private StatRecord store;
    private HashMap cache;

    public static boolean isGcmAvailable(Context cxt) {
        // The first answer is kept for the rest of the process, even a false one caused by a null
        // context, so installing the packages later is not seen.
        if (checked) {
            return available;
        }
        available = hasGooglePlayServices(cxt);
        checked = true;
        return available;
    }

    public static boolean checkGcmDevice(Context cxt) {
        try {
            // Any exception from the library is treated as not registered.
            return com.google.android.gcm.AppUtils.isRegistered(cxt);
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean hasGooglePlayServices(Context cxt) {
        if (null == cxt) {
            return false;
        }
        // Requires both packages to be installed and the gsf application to be enabled; a lookup
        // failure leaves info null, so the result is false.
        if (AndroidUtil.isPackageInstalled(cxt, "com.android.vending") &&
            AndroidUtil.isPackageInstalled(cxt, "com.google.android.gsf")) {
            ApplicationInfo info = null;
            try {
                String pkg = "com.google.android.gsf";
                PackageManager pm = cxt.getPackageManager();
                info = pm.getApplicationInfo(pkg, 0);
            } catch (Exception e) {
            }
            if (null != info && info.enabled) {
                return true;
            }
        }
        return false;
    }

    public final HashMap getCache() {
        if (null == cache) {
            cache = new HashMap();
        }
        return cache;
    }

    public final StatRecord getStore() {
        if (null == store) {
            store = new StatRecord();
        }
        return store;
    }

    public final boolean hasCache() {
        return null != cache;
    }

    public final boolean hasStore() {
        return null != store;
    }

    /**
     * True when each part is either never created or created but empty.
     */
    public final boolean isEmpty() {
        return ((null == cache || cache.isEmpty()) &&
                (null == store || store.isEmpty()));
    }

}
