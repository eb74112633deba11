package unnamed;

/**
 * A key and its value: a config of ServerInfo, a parameter of UcParamResponse, an extra of
 * SoUpdateInfo, a header of CacheEntry2.
 */
public final class ConfigEntry extends ProtoRecord {
	public ConfigEntry(MessageNode node) {
		super(node);
	}

	/* fieldId: the slot of the record that holds it. */
	public ConfigEntry(int fieldId, String name) {
		super(fieldId, name, 1);
	}

	@Override
	public final void initFields() {
		defineField(1, "key", 2, 12);
		defineField(2, "value", 1, 12);
	}

	public final String getKey() {
		return getString(1);
	}

	public final String getValue() {
		return getString(2);
	}
}
