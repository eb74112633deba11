package unnamed;

/**
 * A broadcast message of the "bc_msg" config: its id (the page "ext:bcmsg:ID" shows its
 * payload), its key (a newer message with the same key replaces the older in ItemRegistry),
 * its label and the page content.
 */
public final class RegistryItem extends ProtoRecord {
	public RegistryItem(MessageNode node) {
		super(node);
	}

	public RegistryItem(int fieldId, String name) {
		super(fieldId, name, 1);
	}

	@Override
	public final void initFields() {
		defineField(1, "id", 2, 1);
		defineField(2, "key", 1, 1);
		defineField(3, "label", 1, 12);
		defineChild(4, "payload", new CacheEntry2(4, "payload"));
	}

	public final int getId() {
		return getInt(1);
	}

	public final int getKey() {
		return getInt(2);
	}

	public final String getLabel() {
		return getString(3);
	}

	/** The page content, or null when the message has none. */
	public final CacheEntry2 getPayload() {
		MessageNode payload = getObject(4);
		return payload == null ? null : new CacheEntry2(payload);
	}
}
