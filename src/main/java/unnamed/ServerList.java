/*
 * Top-level record whose field 1 repeats ServerItem children; getItems wraps each stored node in a
 * new ServerItem, keeping stored order.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The server addresses stored under a config key (UsDataManager.queryServers).
 */
public final class ServerList extends ProtoRecord {
	public ServerList() {
		super(0, "ServerList", 2);
	}

	@Override
	public final void initFields() {
		defineChild(1, "items", new ServerItem(1, "items"));
	}

	/**
	 * A new list on each call.
	 */
	public final ArrayList getItems() {
		ArrayList items = new ArrayList();
		ArrayList nodes = getChildren(1);
		for (int i = 0; i < nodes.size(); i++) {
			items.add(new ServerItem((MessageNode) nodes.get(i)));
		}
		return items;
	}
}
