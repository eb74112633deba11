package com.uc.browser.facebook.notification;

import android.content.Context;
import android.content.Intent;

import com.uc.base.push.gcm.GCMBusinessBaseService;

/**
 * Runs the Facebook side of GCM: a new token continues registration, a message carrying a
 * "notification" extra is shown, and its alarm retries registration.
 */
public class FacebookPushGCMService extends GCMBusinessBaseService {

    private static final int ALARM_TYPE = 1194500;

    public FacebookPushGCMService() {
        super("GCM_FacebookPushGCMService");
    }

    /** Hands a dispatch event or alarm to this service. */
    static void dispatchIntent(Context cxt, Intent intent) {
        startServiceWithWakeLock(cxt, intent, FacebookPushGCMService.class);
    }

    /** Sets the retry alarm; without override an alarm already set is kept. */
    public static void schedule(Context cxt, long delayMillis, boolean override) {
        scheduleAlarm(cxt, FacebookPushReceiver.class, ALARM_TYPE, delayMillis, override);
    }

    @Override
    protected final void onRegistered(Context cxt, String registration) {
        super.onRegistered(cxt, registration);
        FacebookPushManager.getInstance().onTokenRefreshed(cxt, registration);
    }

    @Override
    protected final void onUnregistered(Context cxt, String registration) {
        super.onUnregistered(cxt, registration);
        FacebookPushManager.getInstance().clearToken(cxt);
    }

    @Override
    protected final void onError(Context cxt, String error) {
        super.onError(cxt, error);
        FacebookPushManager.getInstance().onDisable(cxt);
    }

    @Override
    protected final void onMessage(Context cxt, String from, Intent data) {
        super.onMessage(cxt, from, data);
        if (data.hasExtra("notification")) {
            FacebookPushManager.getInstance().handlePushIntent(cxt, data);
        }
    }

    @Override
    protected final void onAlarm(Context cxt, int type, long delayMillis) {
        super.onAlarm(cxt, type, delayMillis);
        if (type == ALARM_TYPE) {
            FacebookPushManager.getInstance().scheduleRetry(cxt, delayMillis);
        }
    }
}
