/*
 * Keeps this app's GCM registration alive. Any of these triggers registration with the configured
 * sender IDs: a "startup" or "register" command, an "RST_FULL" message from google.com/iid, or the
 * periodic check alarm. Each registration callback reschedules the check a day out and stores the
 * token only when it changed. The check alarm goes to GCMLocalCommandReceiver with one fixed type,
 * and each firing doubles a clamped delay, so repeated checks back off. AppState.record tags mark
 * which path ran.
 */
package com.uc.base.push.gcm;

import android.content.Context;
import android.content.Intent;

import com.uc.base.push.PushConfig;
import com.uc.platform.PlatformPrefs;
import com.uc.util.StringSplitter;

import unnamed.AppState;
import unnamed.NetworkInfo;

public class GCMLocalCommandService extends GCMBusinessBaseService {

    public GCMLocalCommandService() {
        super("GCMLocalCommandService");
    }

    /**
     * Does nothing unless GcmHelper finds the required packages. An exception from register is
     * swallowed, yet the "_gcm" tag is still recorded.
     */
    private static void registerWithGcm(Context cxt) {
        if (GcmHelper.isGcmAvailable(cxt)) {
            String[] senderIds = PushConfig.senderIds;
            try {
                com.google.android.gcm.AppUtils.register(cxt, senderIds);
            } catch (Exception e) {
            }
            AppState.record("_gcm");
        }
    }

    /**
     * override is true, so each call replaces any pending check rather than keeping it.
     */
    private static void scheduleCheck(Context cxt, long delayMillis) {
        scheduleAlarm(cxt, GCMLocalCommandReceiver.class, 1194121, delayMillis, true);
    }

    @Override
    protected final void onRegistered(Context cxt, String registration) {
        super.onRegistered(cxt, registration);
        // Pushes the next check out to 86400000 ms, which is one day.
        scheduleCheck(cxt, 86400000L); // every 24h
        // The stored token is decoded and compared with the new registration; when nothing is
        // stored, the default "" is decoded.
        String encoded = com.google.android.gcm.AppUtils.decodeToken(PlatformPrefs.getPreferences(cxt).getString("4A163586C9D27AA996975E7E3A6175FA_token", ""));
        // Preferences are rewritten only when the registration differs, tagged "_rgs"; an
        // unchanged one only records "_rgo".
        if (!StringSplitter.isEqual(registration, encoded)) {
            AppState.record("_rgs");
            String str = com.google.android.gcm.AppUtils.encodeToken(registration);
            PlatformPrefs.getPreferences(cxt).edit().putString("4A163586C9D27AA996975E7E3A6175FA_token", str).commit();
        } else {
            AppState.record("_rgo");
        }
    }

    @Override
    protected final void onMessage(Context cxt, String from, Intent data) {
        super.onMessage(cxt, from, data);
        // Only a full reset command from the instance-ID sender triggers re-registration; every
        // other message is ignored here.
        if ("google.com/iid".equals(from)) {
            String cmd = data.getStringExtra("CMD");
            if ("RST_FULL".equals(cmd)) {
                registerWithGcm(cxt);
            }
        }
    }

    @Override
    protected final void onAlarm(Context cxt, int type, long delayMillis) {
        super.onAlarm(cxt, type, delayMillis);
        switch (type) {
            case 1194121:
                boolean usGcm = GcmHelper.checkGcmDevice(cxt);
                if (usGcm) {
                    AppState.record("_rrg");
                } else {
                    AppState.record("_rng");
                }
                // Clamps the delay to between 300000 and 21600000 ms before doubling. Examples: 0
                // gives 600000; the 86400000 set after registration gives 43200000; so intervals
                // run from 10 minutes up to 12 hours.
                long max = Math.min(21600000L, Math.max(delayMillis, 300000L));
                scheduleCheck(cxt, max << 1);
                // The next check is already scheduled, so an offline device simply retries at that
                // later time.
                if (NetworkInfo.isConnected()) {
                    registerWithGcm(cxt);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onCommand(Context cxt, String command, Intent data) {
        super.onCommand(cxt, command, data);
        if ("com.uc.action.push.gcm.command".equals(command)) {
            String sub = data.getStringExtra("command");
            if ("startup".equals(sub)) {
                // An already registered device keeps any existing daily check because override is
                // false. Otherwise a five-minute check is set and registration is tried right
                // away.
                boolean usGcm = GcmHelper.checkGcmDevice(cxt);
                if (usGcm) {
                    scheduleAlarm(cxt, GCMLocalCommandReceiver.class, 1194121, 86400000L, false);
                } else {
                    scheduleCheck(cxt, 300000L);
                    registerWithGcm(cxt);
                }
            } else if ("register".equals(sub)) {
                registerWithGcm(cxt);
            }
        }
    }

}
