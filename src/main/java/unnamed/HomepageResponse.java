/*
 * Wraps a record with one repeated child field; getEntries turns each raw child node into a
 * HomepageEntry view.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The body of a homepage-icons reply (command 98): the icon files.
 */
public final class HomepageResponse extends ProtoRecord {
	public HomepageResponse() {
		super(0, "HomepageResponse", 2);
	}

	@Override
	public final void initFields() {
		defineChild(1, "entries", new HomepageEntry(1, "entries"));
	}

	/**
	 * Builds a new list on every call, in the order getChildren returns the nodes.
	 */
	public final ArrayList getEntries() {
		ArrayList entries = new ArrayList();
		ArrayList nodes = getChildren(1);
		for (int i = 0; i < nodes.size(); i++) {
			entries.add(new HomepageEntry((MessageNode) nodes.get(i)));
		}
		return entries;
	}
}
