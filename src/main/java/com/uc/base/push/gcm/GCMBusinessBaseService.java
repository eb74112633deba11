/*
 * Base for intent-driven push workers. A caller goes through startServiceWithWakeLock, which
 * starts the given service class and then acquires a shared wake lock. onHandleIntent then routes
 * each delivered intent to an overridable hook and releases that lock in a finally block. Intents
 * with the dispatch action are split by their "gcm_event" extra, alarm-action intents go to
 * onAlarm with their type and delay, and any other action goes to onCommand. Every hook here is
 * empty, so a subclass overrides only the events it cares about.
 */
package com.uc.base.push.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.os.PowerManager;

import unnamed.AndroidUtil;
import unnamed.PlayerConfig;

public abstract class GCMBusinessBaseService extends IntentService {

    /**
     * Monitor for wakeLock, which the static starter and the worker-thread handling both touch.
     */
    private static final Object lock = new Object();
    /**
     * Static, so one wake lock is shared by every subclass and every pending intent.
     */
    private static PowerManager.WakeLock wakeLock;

    public GCMBusinessBaseService(String name) {
        super(name);
    }

    /**
     * The service is started before the lock is taken, so if startService throws, the catch skips
     * the acquire. The helper receives the current lock and its result replaces the field.
     */
    protected static void startServiceWithWakeLock(Context cxt, Intent intent, Class service) {
        intent.setClass(cxt, service);
        try {
            cxt.startService(intent);
            synchronized(lock) {
                wakeLock = AndroidUtil.acquireWakeLock(cxt, wakeLock, "GCM_PUSH", true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Android matches PendingIntents without looking at extras, so the receiver class and the
     * request code `type` together name one alarm slot. With override false, an already pending
     * broadcast in that slot makes the call return with nothing changed.
     */
    protected static void scheduleAlarm(Context cxt, Class receiver, int type, long delayMillis, boolean override) {
        Intent callback = new Intent("com.uc.action.push.utils.alarm");
        callback.setClass(cxt, receiver);
        if (!override && null != PendingIntent.getBroadcast(cxt, type, callback, PendingIntent.FLAG_NO_CREATE)) {
            return;
        }
        // Carried on the broadcast so whoever handles the alarm can read the type and delay back
        // out.
        callback.putExtra("alarm_type", type);
        callback.putExtra("delay_millis", delayMillis);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent in the slot, so the new extras take
        // effect instead of the old ones.
        PendingIntent operation = PendingIntent.getBroadcast(cxt, type, callback, PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            AlarmManager am = (AlarmManager)cxt.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP uses wall-clock time and wakes the device; for example, delayMillis
            // 300000 fires five minutes after now.
            long now = System.currentTimeMillis();
            am.set(AlarmManager.RTC_WAKEUP, now + delayMillis, operation);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time, and is final so no subclass
     * can skip the wake-lock release.
     */
    @Override
    protected final void onHandleIntent(Intent intent) {
        try {
            if (null != intent) {
                String action = intent.getAction();
                if ("com.uc.action.push.gcm.dispatch".equals(action)) {
                    Context cxt = getApplicationContext();
                    // Each event's payload sits under an extra named like the event itself, for
                    // example the extra "registered" for the event "registered".
                    String event = intent.getStringExtra("gcm_event");
                    if ("registered".equals(event)) {
                        onRegistered(cxt, intent.getStringExtra(event));
                    } else if ("unregistered".equals(event)) {
                        onUnregistered(cxt, intent.getStringExtra(event));
                    } else if ("error".equals(event)) {
                        onError(cxt, intent.getStringExtra(event));
                    } else if ("message".equals(event)) {
                        // The payload is a whole parcelled Intent; any other Parcelable, or none,
                        // is ignored.
                        Parcelable msg = intent.getParcelableExtra(event);
                        if (msg instanceof Intent) {
                            onMessage(cxt, intent.getStringExtra("from"), (Intent)msg);
                        }
                    } else if ("delete_message".equals(event)) {
                        intent.getStringExtra(event);
                    } else if ("send_error".equals(event)) {
                        intent.getStringExtra(event);
                    } else if ("message_sent".equals(event)) {
                        intent.getStringExtra(event);
                    }
                } else if ("com.uc.action.push.utils.alarm".equals(action)) {
                    // Missing extras arrive as 0 for both the type and the delay.
                    onAlarm(getApplicationContext(), intent.getIntExtra("alarm_type", 0), intent.getLongExtra("delay_millis", 0));
                } else {
                    onCommand(getApplicationContext(), action, intent);
                }
            }
        } finally {
            // Runs even when a hook throws or the intent is null, balancing the acquire made in
            // startServiceWithWakeLock.
            synchronized(lock) {
                AndroidUtil.releaseWakeLock(wakeLock);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayerConfig.setMode(2);
    }

    protected void onRegistered(Context cxt, String registration) {
    }

    protected void onUnregistered(Context cxt, String registration) {
    }

    protected void onError(Context cxt, String error) {
    }

    protected void onMessage(Context cxt, String from, Intent data) {
    }

    protected void onAlarm(Context cxt, int type, long delayMillis) {
    }

    protected void onCommand(Context cxt, String command, Intent data) {
    }

}
