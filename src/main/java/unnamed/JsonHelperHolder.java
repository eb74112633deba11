package unnamed;

import java.util.Vector;

/**
 * Extra name/value pairs for the stat body (StatsConfig.buildStatBody). No part of this program
 * registers any, so nothing is added.
 */
public final class JsonHelperHolder {
    private static final JsonHelperHolder instance = new JsonHelperHolder();

    public static JsonHelperHolder getInstance() {
        return instance;
    }

    public final void addExtraInfo(Vector extrainfo) {
    }
}
