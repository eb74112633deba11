/*
 * Stores UsItem records as children of the base settings object, in group 1 for primary items and
 * group 3 for secondary items. Every lookup rebuilds UsItem wrappers from the stored MessageNode
 * children and scans them linearly by key. updateItem merges an incoming item into group 1 and
 * attaches the secondary item matched by update URL. addItem adds a secondary item to group 3 or
 * replaces the one with the same key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemStore extends BaseSettings {
    public ItemStore() {
        this("UsDataLocal");
    }

    private ItemStore(String name) {
        super(name, 40);
    }

    /**
     * Updates the stored item with the same key, or adds the item if there is none.
     * The secondary item whose update URL equals aUrl is attached to it.
     */
    public final void updateItem(UsItem item, String aUrl) {
        UsItem in2 = null;
        Iterator iter = this.getSecondaryItems().iterator();
        // Finds the first secondary item whose update URL equals aUrl, which must be non-null; in2
        // stays null when nothing matches and is passed on as null.
        while (true) {
            if (iter.hasNext()) {
                UsItem bi = (UsItem) iter.next();
                if (aUrl.equals(bi.getUpdateUrl())) {
                    in2 = bi;
                    break;
                }
                continue;
            }

            break;
        }

        // The stored item takes only the new MD5 and data; the other fields of item are not
        // copied.
        UsItem out = this.findByKey(item.getKey());
        if (out != null) {
            out.setMd5(item.getMd5());
            out.setData(item.getData());
            out.addServer(in2);
        }
        else {
            item.addServer(in2);
            // A new entry is appended only for an unknown key, so this path adds no duplicate keys
            // to group 1.
            this.addChild(1, "items", item);
        }
    }

    public final ArrayList getItems() {
        int count = this.getChildCount(1);
        ArrayList list = new ArrayList();
        for (int i = 0; i < count; i++) {
            MessageNode node = (MessageNode) this.getChild(1, i);
            UsItem item = new UsItem(node);
            list.add(item);
        }

        return list;
    }

    // adds a secondary item
    public final void addItem(UsItem item) {
        UsItem matchedItem = this.findSecondaryByKey(item.getKey());

        // a secondary item with the same key exists already
        if (matchedItem != null) {
            // Replacing rather than appending keeps one secondary item per key when added through
            // this method.
            this.replaceChild(3, matchedItem, item);
        }
        else {
            this.addChild(3, "items", item);
        }
    }

    public final ArrayList getSecondaryItems() {
        int count = this.getChildCount(3);
        ArrayList lists = new ArrayList();

        for (int i = 0; i < count; i++) {
            MessageNode node = (MessageNode) this.getChild(3, i);
            UsItem item = new UsItem(node);
            lists.add(item);
        }

        return lists;
    }

    public final UsItem findByKey(String key) {
        UsItem item = null;
        Iterator iter = this.getItems().iterator();

        while (iter.hasNext()) {
            UsItem candidate = (UsItem) iter.next();
            // key must be non-null; the first match in stored order wins.
            if (key.equals(candidate.getKey())) {
                item = candidate;
                break;
            }
        }

        return item;
    }

    // removes the item with the given key
    public final void removeByKey(String key) {
        UsItem item = this.findByKey(key);
        if (item != null) {
            // A missing key does nothing.
            removeChild(1, item);
        }
    }

    // removes the secondary items whose resource type is 1
    public final void removeMarked() {
        Iterator iter = this.getSecondaryItems().iterator();
        while (iter.hasNext()) {
            UsItem item = (UsItem) iter.next();
            // Every type-1 item is removed, not just the first; the iterated list is a fresh copy,
            // so removals do not disturb the loop.
            if (item.getResourceType() == 1) {
                removeChild(3, item);
            }
        }
    }

    public final UsItem findSecondaryByKey(String key) {
        UsItem item = null;
        Iterator iter = this.getSecondaryItems().iterator();

        while (iter.hasNext()) {
            UsItem candidate = (UsItem) iter.next();
            if (key.equals(candidate.getKey())) {
                item = candidate;
                break;
            }
        }

        return item;
    }
}
