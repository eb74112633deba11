package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Stat counts kept per key in the app's storage (shared preferences "stat_counts", read again on
 * each call so that other processes' writes are seen). StatCollector.syncExternal adds them to
 * its own counts and then clears them.
 */
public final class CountStore {
    private static final String PREFS_NAME = "stat_counts";

    private CountStore() {
    }

    /** The stored counts by key; empty when there are none or no context is given. */
    public static Hashtable<String, Integer> getCounts(Context context) {
        Hashtable<String, Integer> counts = new Hashtable<String, Integer>();
        if (context != null) {
            Iterator<? extends Map.Entry<String, ?>> it = prefs(context).getAll().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ?> entry = it.next();
                if (entry.getValue() instanceof Integer) {
                    counts.put(entry.getKey(), (Integer) entry.getValue());
                }
            }
        }
        return counts;
    }

    public static void clearCounts(Context context) {
        if (context != null) {
            prefs(context).edit().clear().commit();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }
}
