/*
 * Top-level record whose only field, 1, repeats ResItem children; getEntries wraps each stored
 * node in a new ResItem, keeping stored order.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The "reslist" config: the update sources the client polls.
 */
public final class ResListResponse extends ProtoRecord {
	public ResListResponse() {
		super(0, "ResListResponse", 2);
	}

	@Override
	public final void initFields() {
		defineChild(1, "entries", new ResItem(1, "entries"));
	}

	/**
	 * A new list on each call, so adding or removing leaves the record as it is.
	 */
	public final ArrayList getEntries() {
		ArrayList entries = new ArrayList();
		ArrayList nodes = getChildren(1);
		for (int i = 0; i < nodes.size(); i++) {
			entries.add(new ResItem((MessageNode) nodes.get(i)));
		}
		return entries;
	}
}
