package unnamed;

import java.util.ArrayList;

/**
 * The stored clipboard history: ClipItem records in slot 1, newest first.
 */
public final class ClipList extends BaseSettings {
	public ClipList() {
		super("ClipList", 63);
	}

	public final void clear() {
		clearChildren(1);
	}

	public final int size() {
		return getChildCount(1);
	}

	/** Puts the item in front, so index 0 is the latest copy. */
	public final void add(ClipItem item) {
		insertChild(1, "items", item, 0);
	}

	public final void removeItem(int index) {
		removeChild(1, index);
	}

	/** New ClipItem wrappers over the stored items, newest first. */
	public final ArrayList getItems() {
		ArrayList items = new ArrayList();
		int count = getChildCount(1);
		for (int i = 0; i < count; i++) {
			items.add(new ClipItem(getChild(1, i)));
		}
		return items;
	}
}
