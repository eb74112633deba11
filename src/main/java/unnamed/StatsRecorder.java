package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Visit counts by type: 0 the address of a direct-link page, 1 a source tag (of an "ext:as:" link
 * or a start URL), 2 the address of a page opened in a window. They are handed to StatCollector's
 * detail log as "visit:t=type,k=key,n=count". Until the first flush (at startup, after the
 * history import has read the old counts) they wait here; after it each visit goes at once.
 */
public final class StatsRecorder {
    /** "type:key" to {type, count}. */
    private static Hashtable pending = new Hashtable();
    private static boolean flushed = false;

    private StatsRecorder() {
    }

    public static synchronized void record(String key, int type) {
        if (key == null || key.length() == 0) {
            return;
        }
        add(key, type, 1);
        if (flushed) {
            flush();
        }
    }

    private static void add(String key, int type, int count) {
        String id = type + ":" + key;
        int[] entry = (int[]) pending.get(id);
        if (entry == null) {
            pending.put(id, new int[]{type, count});
        } else {
            entry[1] += count;
        }
    }

    /**
     * Reads the counts of the old record store: an int count, then per entry a type byte, the key
     * (UTF) and an int count.
     */
    public static synchronized void readFrom(DataInputStream dis) throws IOException {
        int size = dis.readInt();
        for (int i = 0; i < size; i++) {
            int type = dis.readByte();
            String key = dis.readUTF();
            add(key, type, dis.readInt());
        }
    }

    /** Hands the waiting counts to StatCollector, or drops them while stats are switched off. */
    public static synchronized void flush() {
        flushed = true;
        if (pending.isEmpty()) {
            return;
        }
        Settings3.ensureLoaded();
        if (Settings3.isStatEnabled()) {
            Enumeration ids = pending.keys();
            while (ids.hasMoreElements()) {
                String id = (String) ids.nextElement();
                int[] entry = (int[]) pending.get(id);
                StatCollector.appendDetail("visit:t=" + entry[0] + ",k=" + id.substring(id.indexOf(':') + 1) + ",n="
                        + entry[1]);
            }
        }
        pending.clear();
    }
}
