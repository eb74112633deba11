/*
 * Declares one repeated child slot, number 1, of RegistryItem records. getMessages wraps each node
 * from getChildren(1) in a new RegistryItem and keeps their order.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The "bc_msg" config: broadcast messages.
 */
public final class BcMessageResponse extends ProtoRecord {
	public BcMessageResponse() {
		super(0, "BcMessageResponse", 2);
	}

	@Override
	public final void initFields() {
		defineChild(1, "messages", new RegistryItem(1, "messages"));
	}

	public final ArrayList getMessages() {
		ArrayList messages = new ArrayList();
		ArrayList nodes = getChildren(1);
		for (int i = 0; i < nodes.size(); i++) {
			messages.add(new RegistryItem((MessageNode) nodes.get(i)));
		}
		return messages;
	}
}
