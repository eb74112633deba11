package unnamed;

/**
 * A named file sent by the config server: an icon of a homepage reply (key = image type) or a
 * page or icon of a speed-dial package in a CacheEntry2.
 */
public final class HomepageEntry extends ProtoRecord {
	public HomepageEntry(MessageNode node) {
		super(node);
	}

	public HomepageEntry(int fieldId, String name) {
		super(fieldId, name, 1);
	}

	@Override
	public final void initFields() {
		defineField(1, "key", 1, 12);
		defineField(2, "name", 2, 12);
		defineField(3, "data", 1, 13);
	}

	public final String getKey() {
		return getString(1);
	}

	public final String getName() {
		return getString(2);
	}

	public final byte[] getData() {
		return getBytes(3);
	}
}
