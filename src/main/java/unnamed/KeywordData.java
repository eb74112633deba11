package unnamed;

/**
 * A search engine's data in a SearchUpdate: name, keyword, search URL, icon bytes and page
 * attribute.
 */
public final class KeywordData extends ProtoRecord {
	public KeywordData(MessageNode node) {
		super(node);
	}

	public KeywordData(int fieldId, String name) {
		super(fieldId, name, 1);
	}

	@Override
	public final void initFields() {
		defineField(1, "name", 2, 12);
		defineField(2, "keyword", 2, 12);
		defineField(3, "url", 2, 12);
		defineField(4, "image", 1, 13);
		defineField(5, "page_attribute", 1, 1);
	}

	public final String getName() {
		return getString(1);
	}

	public final String getKeyword() {
		return getString(2);
	}

	public final String getUrl() {
		return getString(3);
	}

	public final byte[] getImage() {
		return getBytes(4);
	}

	public final int getPageAttribute() {
		return getInt(5);
	}
}
