package unnamed;

import java.util.ArrayList;

/**
 * A most-visited site in the IconCache: its key (the URL in its common form), how often it was
 * visited, its status (0 or more: shown in the most-visited folder; below 0: to become a widget
 * of its own) and the titles and URLs it was visited under, the latest first.
 */
public final class IconEntry {
    private final String key;
    int visits;
    int status;
    final ArrayList<IconInfo> parts = new ArrayList<IconInfo>();

    IconEntry(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }

    public final int getStatus() {
        return status;
    }

    public final int getVisits() {
        return visits;
    }

    /** The part at index, null when there is none. */
    public final IconInfo getPart(int index) {
        return index >= 0 && index < parts.size() ? parts.get(index) : null;
    }

    /** A speed-dial item for the site, from its latest title and URL. */
    public final NaviItem getItem() {
        IconInfo latest = getPart(0);
        return latest == null ? new NaviItem("", key) : new NaviItem(latest.getTitle(), latest.getUrl());
    }
}
