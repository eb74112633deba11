package unnamed;

/**
 * One item of a config-server reply: its key, the md5 of its data ("00000000" asks to delete
 * the key), two type codes, whether the data is gzip-compressed (1) and the data.
 */
public final class ServerEntry extends ProtoRecord {
	public ServerEntry(MessageNode node) {
		super(node);
	}

	public ServerEntry(int fieldId, String name) {
		super(fieldId, name, 1);
	}

	@Override
	public final void initFields() {
		defineField(1, "key", 2, 12);
		defineField(2, "md5", 2, 12);
		defineField(3, "type_a", 1, 1);
		defineField(4, "type_b", 1, 1);
		defineField(5, "compressed", 1, 1);
		defineField(6, "unused_c", 1, 1);
		defineField(7, "data", 1, 13);
	}

	public final String getKey() {
		return getString(1);
	}

	public final String getMd5() {
		return getString(2);
	}

	public final int getTypeA() {
		return getInt(3);
	}

	public final int getTypeB() {
		return getInt(4);
	}

	public final int isCompressed() {
		return getInt(5);
	}

	public final int getUnusedC() {
		return getInt(6);
	}

	public final byte[] getData() {
		return getBytes(7);
	}
}
