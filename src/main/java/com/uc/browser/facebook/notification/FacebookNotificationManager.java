package com.uc.browser.facebook.notification;

import android.webkit.CookieManager;

import unnamed.AppContext;

/**
 * Facebook notifications at start: takes the fb_* config keys into FacebookPushManager's prefs
 * and the lock-screen flags, picks up the signed-in user from the mobile site's cookie and starts
 * push registration.
 */
public class FacebookNotificationManager extends AppContext {

    private static FacebookNotificationManager instance;

    public FacebookNotificationManager() {
        instance = this;
        FacebookPushManager manager = FacebookPushManager.getInstance();
        if (readLogin(manager) && context != null) {
            manager.checkAndRegister(context);
        }
    }

    public static FacebookNotificationManager getInstance() {
        return instance;
    }

    /**
     * Applies one fb_* config value; false for a key that is not a notification key, so the
     * caller goes on with its own checks.
     */
    public boolean handleConfig(String key, String value) {
        FacebookPushManager manager = FacebookPushManager.getInstance();
        if ("fb_noti_on".equals(key)) {
            manager.setPrefBool(key, isOn(value));
            if (isOn(value)) {
                manager.setPushAvailable();
            }
        } else if ("fb_noti_sys".equals(key) || "fb_gcm_t".equals(key)) {
            manager.setPrefBool(key, isOn(value));
        } else if ("fb_client_t".equals(key) || "fb_push_url".equals(key) || "fb_push_reg_url".equals(key)
                || "fb_push_unreg_url".equals(key) || "fb_default_url".equals(key)) {
            manager.setPref(key, value);
        } else if ("fb_noti_title".equals(key)) {
            manager.setTitle(value);
        } else if ("fb_lock_push".equals(key)) {
            FacebookNotificationConfig.screenLockPushAvailable = isOn(value);
        } else if ("fb_lock_light".equals(key)) {
            FacebookNotificationConfig.screenLockLightAvailable = isOn(value);
        } else if ("fb_lock_secret".equals(key)) {
            FacebookNotificationConfig.secretModeAvailable = isOn(value);
        } else {
            return false;
        }
        return true;
    }

    private static boolean isOn(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * Stores the mobile site's cookie and its c_user (the signed-in user's id); true when a user
     * is signed in.
     */
    static boolean readLogin(FacebookPushManager manager) {
        String cookie = null;
        try {
            cookie = CookieManager.getInstance().getCookie(FacebookPushManager.MBAISC_API_URL);
        } catch (Exception e) {
        }
        if (cookie == null) {
            return false;
        }
        String[] parts = cookie.split(";");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.startsWith("c_user=")) {
                String user = part.substring("c_user=".length());
                if (FacebookPushManager.isUsableCookie(user)) {
                    manager.setCookie(cookie);
                    manager.setCUser(user);
                    return true;
                }
            }
        }
        return false;
    }
}
