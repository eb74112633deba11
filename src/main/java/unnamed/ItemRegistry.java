/*
 * A single shared list of items. register matches entries by getKey, while lookups match by getId,
 * and each returned index is the item's position in the list. The list is created on the first
 * register, so lookups before then find nothing.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemRegistry {
    private static ItemRegistry instance = new ItemRegistry();

    private ArrayList items;

    private ItemRegistry() {
      
    }

    public static final ItemRegistry getInstance() {
        return instance;
    }

    /**
     * Replaces the first item whose key equals the new one's by == and returns its index;
     * otherwise it appends. For example, the first item in an empty list gets 0.
     */
    public final int register(RegistryItem item) {
        if (items == null) {
            items = new ArrayList<>();
        }

        for (int i = 0; i < items.size(); i++) {
            if (((RegistryItem) items.get(i)).getKey() == item.getKey()) {
                items.set(i, item);
                return i;
            }
        }

        items.add(item);
        return items.size() - 1;
    }

    public final boolean contains(int itemId) {
        return indexOf(itemId) != -1;
    }

 
    /**
     * Linear scan that returns the first item with the id, or -1 when the list was never created
     * or nothing matches.
     */
    private int indexOf(int itemId) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (((RegistryItem) items.get(i)).getId() == itemId) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    private RegistryItem find(int itemId) {
        int index = indexOf(itemId);
        return index == -1 ? null : (RegistryItem) items.get(index);
    }

    public final CacheEntry2 getPayload(int itemId) {
        return find(itemId).getPayload();
    }

    public final String getLabel(int itemId) {
        RegistryItem item = find(itemId);
        // Returns null for an unknown id.
        return item != null ? item.getLabel() : null;
    }
}
