package unnamed;

import com.uc.platform.DeviceInfo;
import com.uc.util.StringSplitter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The most-visited sites behind the home page's most-visited folder: an entry a site (by its
 * URL in common form), ranked by visits, most visited first (ties keep their order). Kept in the
 * file mostvisited under the home page's data dir. hasIcons tells whether the folder was already
 * filled from it (set by save), isLoaded whether the file was read.
 */
public final class IconCache {
    private static final int FILE_VERSION = 1;
    /** Titles and URLs kept per site. */
    private static final int MAX_PARTS = 3;

    private final ArrayList<IconEntry> entries = new ArrayList<IconEntry>();
    private boolean loaded = false;
    private boolean synced = false;
    private final String path;

    public IconCache() {
        this(StringSplitter.join(DeviceInfo.getInstance().getDataDir(), "/user/homepage/mostvisited"));
    }

    IconCache(String path) {
        this.path = path;
        load();
    }

    /**
     * Counts a visit of url under title and returns the site's rank after it (0 = most visited).
     * The position is the page's place in the caller's list and does not change the rank.
     */
    public final synchronized int addIcon(String title, String url, int position) {
        String key = com.google.android.gcm.AppUtils.getHost(url);
        IconEntry entry = find(key);
        if (entry == null) {
            entry = new IconEntry(key);
            entries.add(entry);
        }
        entry.visits++;
        for (int i = entry.parts.size() - 1; i >= 0; i--) {
            if (entry.parts.get(i).getUrl().equals(url)) {
                entry.parts.remove(i);
            }
        }
        entry.parts.add(0, new IconInfo(title, url));
        while (entry.parts.size() > MAX_PARTS) {
            entry.parts.remove(entry.parts.size() - 1);
        }
        int index = entries.indexOf(entry);
        while (index > 0 && entries.get(index - 1).visits < entry.visits) {
            entries.set(index, entries.get(index - 1));
            index--;
        }
        entries.set(index, entry);
        return index;
    }

    public final synchronized IconEntry getEntry(String key) {
        return find(key);
    }

    public final synchronized NaviItem getItemByUrl(String url) {
        IconEntry entry = find(com.google.android.gcm.AppUtils.getHost(url));
        return entry == null ? null : entry.getItem();
    }

    public final synchronized NaviItem getItemAt(int index) {
        return index >= 0 && index < entries.size() ? entries.get(index).getItem() : null;
    }

    public final synchronized int getCount() {
        return entries.size();
    }

    /** A copy of the entries, in rank order. */
    public final synchronized ArrayList getEntries() {
        return new ArrayList<IconEntry>(entries);
    }

    public final synchronized void removeEntry(String key) {
        IconEntry entry = find(key);
        if (entry != null) {
            entries.remove(entry);
        }
    }

    /** Drops the site of url (a URL in any form). */
    public final void removeIcon(String url) {
        removeEntry(com.google.android.gcm.AppUtils.getHost(url));
    }

    public final synchronized void clear() {
        entries.clear();
    }

    public final synchronized boolean hasIcons() {
        return synced;
    }

    public final synchronized boolean isLoaded() {
        return loaded;
    }

    /** Writes the entries and marks the folder as filled from them. */
    public final synchronized boolean save() {
        synced = true;
        DataOutputStream out = null;
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            out = new DataOutputStream(new FileOutputStream(file));
            out.writeInt(FILE_VERSION);
            out.writeInt(entries.size());
            for (int i = 0; i < entries.size(); i++) {
                IconEntry entry = entries.get(i);
                out.writeUTF(entry.getKey());
                out.writeInt(entry.visits);
                out.writeInt(entry.status);
                out.writeInt(entry.parts.size());
                for (int j = 0; j < entry.parts.size(); j++) {
                    out.writeUTF(nonNull(entry.parts.get(j).getTitle()));
                    out.writeUTF(nonNull(entry.parts.get(j).getUrl()));
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            com.google.android.gcm.AppUtils.closeQuietly(out);
        }
    }

    private void load() {
        File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            if (in.readInt() != FILE_VERSION) {
                return;
            }
            ArrayList<IconEntry> read = new ArrayList<IconEntry>();
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                IconEntry entry = new IconEntry(in.readUTF());
                entry.visits = in.readInt();
                entry.status = in.readInt();
                int parts = in.readInt();
                for (int j = 0; j < parts; j++) {
                    entry.parts.add(new IconInfo(in.readUTF(), in.readUTF()));
                }
                read.add(entry);
            }
            entries.clear();
            entries.addAll(read);
            loaded = true;
            synced = true;
        } catch (IOException e) {
            // a damaged file counts as none
        } finally {
            com.google.android.gcm.AppUtils.closeQuietly(in);
        }
    }

    private IconEntry find(String key) {
        if (key == null) {
            return null;
        }
        for (int i = 0; i < entries.size(); i++) {
            if (key.equals(entries.get(i).getKey())) {
                return entries.get(i);
            }
        }
        return null;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
