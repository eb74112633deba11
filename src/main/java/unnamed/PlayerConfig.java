package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import com.uc.base.push.gcm.GcmHelper;

/**
 * Process-wide state the player, the download service and the crash handler report, and the stats
 * events they hand in by category ("video", "system", "forced") (kept per category for the stats upload).
 */
public final class PlayerConfig {
    /** The last mode set (2 once startup or a push service is done). */
    public static int mode;
    /** The player's last state (2 paused, 3 closed by the user). */
    public static int playerState;
    /** The download service's last state (2 unbound, 3 destroyed). */
    public static int serviceState;
    /** The kind of the last crash logged (4 = Java crash), 0 when none. */
    public static int crashType;

    private static final HashMap<String, ArrayList<GcmHelper>> events = new HashMap<String, ArrayList<GcmHelper>>();

    private PlayerConfig() {
    }

    public static synchronized void report(String category, StatBuilder builder) {
        if (category == null || builder == null) {
            return;
        }
        ArrayList<GcmHelper> list = events.get(category);
        if (list == null) {
            list = new ArrayList<GcmHelper>();
            events.put(category, list);
        }
        list.add(builder.getStats());
    }

    public static void setMode(int m) {
        mode = m;
    }

    public static void notifyState(int state) {
        playerState = state;
    }

    public static void onServiceStateChanged(int state) {
        serviceState = state;
    }

    public static void markCrashed(int type) {
        crashType = type;
    }
}
