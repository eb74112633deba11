package unnamed;

/**
 * One preset URL or keyword of a PresetInput: URL, title, icon bytes, type, and the action
 * (1 removes the preset, anything else adds it).
 */
public final class PresetInputEntry extends ProtoRecord {
	public PresetInputEntry(MessageNode node) {
		super(node);
	}

	public PresetInputEntry(int fieldId, String name) {
		super(fieldId, name, 1);
	}

	@Override
	public final void initFields() {
		defineField(1, "url", 2, 12);
		defineField(2, "title", 1, 12);
		defineField(3, "image", 1, 13);
		defineField(4, "type", 1, 1);
		defineField(5, "action", 1, 1);
	}

	public final String getUrl() {
		return getString(1);
	}

	public final String getTitle() {
		return getString(2);
	}

	public final byte[] getImage() {
		return getBytes(3);
	}

	public final int getType() {
		return getInt(4);
	}

	public final int getAction() {
		return getInt(5);
	}
}
