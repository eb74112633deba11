/*
 * Shared instance, created eagerly, that holds the list parsed from the last string passed to
 * load. load clears the old list before parsing, so a failed parse leaves the store empty. Every
 * getter reads only the first item and returns null when the list is missing or empty. isValid
 * also requires non-empty content, title and url, but never checks the icon.
 */
package unnamed;

import java.util.ArrayList;

public final class PinDataStore {
    private static PinDataStore instance = new PinDataStore();
    private ArrayList items = null;

    public static PinDataStore getInstance() {
        return instance;
    }

    public final void load(String content) {
        this.items = null;
        Object ret = new PinItemListParser().get(content);
        if (ret != null && (ret instanceof ArrayList)) {
            this.items = (ArrayList) ret;
        }
    }

    private PinItem first() {
        return this.items == null || this.items.size() <= 0 ? null : (PinItem) this.items.get(0);
    }

    public final void clear() {
        this.items = null;
    }

    public final boolean isValid() {
        PinItem item = first();
        return item != null && StringUtil.isNotEmpty(item.getContent()) && StringUtil.isNotEmpty(item.getTitle()) && StringUtil.isNotEmpty(item.getUrl());
    }

    public final String getUrl() {
        PinItem item = first();
        return item != null ? item.getUrl() : null;
    }

    public final String getTitle() {
        PinItem item = first();
        return item != null ? item.getTitle() : null;
    }

    public final String getContent() {
        PinItem item = first();
        return item != null ? item.getContent() : null;
    }

    public final byte[] getIcon() {
        PinItem item = first();
        return item != null ? item.getIcon() : null;
    }
}
