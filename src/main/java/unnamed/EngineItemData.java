package unnamed;

/**
 * One engine of a search category in a SearchUpdate: its name, type (1 = the category's
 * selected engine) and the keyword that links it to its KeywordData.
 */
public final class EngineItemData extends ProtoRecord {
	public EngineItemData(MessageNode node) {
		super(node);
	}

	public EngineItemData(int fieldId, String name) {
		super(fieldId, name, 1);
	}

	@Override
	public final void initFields() {
		defineField(1, "name", 2, 12);
		defineField(2, "type", 1, 1);
		defineField(3, "value", 2, 12);
	}

	public final String getName() {
		return getString(1);
	}

	public final int getType() {
		return getInt(2);
	}

	public final String getValue() {
		return getString(3);
	}
}
