package unnamed;

import java.util.Arrays;
import java.util.Hashtable;

/**
 * Saved form logins by host, for the save-password prompt.
 */
public final class HostStore {
    private static HostStore instance;
    private final Hashtable records = new Hashtable();

    public static synchronized HostStore getInstance() {
        if (instance == null) {
            instance = new HostStore();
        }
        return instance;
    }

    public final HostRecord findHost(String host) {
        return host == null ? null : (HostRecord) records.get(host);
    }

    /**
     * the saved values of the record for host and path joined by '&', or null.
     */
    public final String getValue(String host, String path) {
        HostRecord r = findHost(host);
        if (r == null || r.values == null || (path != null && !path.equals(r.path))) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < r.values.length; i++) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(r.values[i]);
        }
        return sb.toString();
    }

    /**
     * true when both hold the same host, path, fields and values.
     */
    public static boolean isSameHost(HostRecord a, HostRecord b) {
        return a != null && b != null && a.host.equals(b.host)
                && (a.path == null ? b.path == null : a.path.equals(b.path))
                && Arrays.equals(a.names, b.names) && Arrays.equals(a.values, b.values);
    }

    public final void save(HostRecord r) {
        records.put(r.host, r);
    }

    public final void clear() {
        records.clear();
    }
}
