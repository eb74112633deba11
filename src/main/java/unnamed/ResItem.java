package unnamed;

/**
 * One update source of the "reslist" config: its key, server address, update interval and
 * expiry, in seconds.
 */
public final class ResItem extends ProtoRecord {
	public ResItem(MessageNode node) {
		super(node);
	}

	public ResItem(int fieldId, String name) {
		super(fieldId, name, 1);
	}

	@Override
	public final void initFields() {
		defineField(1, "key", 2, 12);
		defineField(2, "url", 2, 12);
		defineField(3, "interval", 1, 1);
		defineField(4, "expire", 1, 1);
	}

	public final String getKey() {
		return getString(1);
	}

	public final String getUrl() {
		return getString(2);
	}

	public final int getInterval() {
		return getInt(3);
	}

	public final int getExpire() {
		return getInt(4);
	}
}
