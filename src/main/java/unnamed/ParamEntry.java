package unnamed;

/**
 * One "cp_set_param" parameter: its key, the domain it applies to and its values, separated by
 * commas.
 */
public final class ParamEntry extends ProtoRecord {
	public ParamEntry(MessageNode node) {
		super(node);
	}

	public ParamEntry(int fieldId, String name) {
		super(fieldId, name, 1);
	}

	@Override
	public final void initFields() {
		defineField(1, "key", 2, 12);
		defineField(2, "domain", 1, 12);
		defineField(3, "values", 1, 12);
	}

	public final String getKey() {
		return getString(1);
	}

	public final String getDomain() {
		return getString(2);
	}

	public final String getValues() {
		return getString(3);
	}
}
