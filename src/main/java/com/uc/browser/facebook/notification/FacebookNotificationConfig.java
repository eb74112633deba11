package com.uc.browser.facebook.notification;

/** Lock-screen features of Facebook push, switched by the fb_lock_* config keys. */
public final class FacebookNotificationConfig {

    /** The lock-screen push page may be used. */
    public static boolean screenLockPushAvailable;
    /** The screen may be lit for a lock-screen push. */
    public static boolean screenLockLightAvailable;
    /** The lock-screen page offers secret mode (text hidden). */
    public static boolean secretModeAvailable;

    private FacebookNotificationConfig() {
    }
}
