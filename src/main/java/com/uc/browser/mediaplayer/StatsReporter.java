package com.uc.browser.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * The player's stat counts, kept per key in the app's storage: the player runs in a process of
 * its own, and the browser takes the counts from there (StatCollector.syncExternal). Keys reported
 * while no player is started wait in memory and are stored at the next start.
 */
public final class StatsReporter {
    private static final String PREFS_NAME = "player_stats";
    private static Context context = null;
    private static Hashtable<String, Integer> pending = new Hashtable<String, Integer>();

    private StatsReporter() {
    }

    public static synchronized void start(Activity activity) {
        context = activity.getApplicationContext();
        save();
    }

    public static synchronized void stop(Activity activity) {
        save();
        context = null;
    }

    /** Counts one more of key, stored at once so that ending the player's process loses none. */
    public static synchronized void report(String key) {
        if (key == null || key.length() == 0) {
            return;
        }
        Integer count = pending.get(key);
        pending.put(key, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
        save();
    }

    /** Adds the pending counts to the stored ones. */
    private static void save() {
        if (context == null || pending.isEmpty()) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        Enumeration<String> keys = pending.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            editor.putInt(key, prefs.getInt(key, 0) + pending.get(key).intValue());
        }
        if (editor.commit()) {
            pending.clear();
        }
    }

    /** The stored counts by key; empty when there are none or no context is given. */
    public static Hashtable<String, Integer> getCounts(Context ctx) {
        Hashtable<String, Integer> counts = new Hashtable<String, Integer>();
        if (ctx != null) {
            Iterator<? extends Map.Entry<String, ?>> it = prefs(ctx).getAll().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ?> entry = it.next();
                if (entry.getValue() instanceof Integer) {
                    counts.put(entry.getKey(), (Integer) entry.getValue());
                }
            }
        }
        return counts;
    }

    public static void clearCounts(Context ctx) {
        if (ctx != null) {
            prefs(ctx).edit().clear().commit();
        }
    }

    private static SharedPreferences prefs(Context ctx) {
        // Read again from the file on each call, as the other process writes it.
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }
}
