/*
 * One string field, 1; ServerList declares items through the (fieldId, name) constructor and reads
 * each through the node constructor.
 */
package unnamed;

/**
 * One server address of a ServerList.
 */
public final class ServerItem extends ProtoRecord {
	public ServerItem(MessageNode node) {
		super(node);
	}

	public ServerItem(int fieldId, String name) {
		super(fieldId, name, 1);
	}

	@Override
	public final void initFields() {
		defineField(1, "url", 2, 12);
	}

	public final String getUrl() {
		return getString(1);
	}
}
