package com.uc.browser;

import android.app.Application;

import com.uc.browser.crash.CrashReporter;
import com.uc.platform.DeviceInfo;

/**
 * The application: before any activity or service runs, it publishes the application Context
 * (com.google.android.gcm.AppUtils.appContext), sets up the device info and starts the crash SDK.
 */
public class UCBrowser extends Application {
    /** When the process started. */
    public static long appStartTime;
    /** When the browser last came to the front. */
    public static long gcmInitTime;
    /** Milliseconds from process start until the start page was set up. */
    public static long startupCheckpoint;
    /** When the pin suggestion was last shown. */
    public static long shutdownCheckpoint;

    @Override
    public void onCreate() {
        super.onCreate();
        appStartTime = System.currentTimeMillis();
        com.google.android.gcm.AppUtils.appContext = getApplicationContext();
        DeviceInfo.init(this);
        CrashReporter.initCrashSdk(this);
    }
}
