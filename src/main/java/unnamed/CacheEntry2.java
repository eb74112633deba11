package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * A block of content sent by the config server: its data (UCF XML, a page, ...), the files
 * that go with it, and for a page its response headers. Valid once parsed with data.
 */
public final class CacheEntry2 extends ProtoRecord {
	public CacheEntry2() {
		super(0, "CacheEntry2", 2);
	}

	public CacheEntry2(MessageNode node) {
		super(node);
	}

	public CacheEntry2(int fieldId, String name) {
		super(fieldId, name, 1);
	}

	@Override
	public final void initFields() {
		defineField(1, "data", 2, 13);
		defineChild(2, "entries", new HomepageEntry(2, "entries"));
		defineChild(3, "headers", new ConfigEntry(3, "headers"));
	}

	public final byte[] getData() {
		return getBytes(1);
	}

	/** The data as UTF-8 text, or null when there is none. */
	public final String getContent() {
		byte[] data = getData();
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public final ArrayList getEntries() {
		ArrayList entries = new ArrayList();
		ArrayList nodes = getChildren(2);
		for (int i = 0; i < nodes.size(); i++) {
			entries.add(new HomepageEntry((MessageNode) nodes.get(i)));
		}
		return entries;
	}

	/** The headers as Header2 name/value pairs. */
	public final ArrayList getHeaders() {
		ArrayList headers = new ArrayList();
		ArrayList nodes = getChildren(3);
		for (int i = 0; i < nodes.size(); i++) {
			ConfigEntry entry = new ConfigEntry((MessageNode) nodes.get(i));
			headers.add(new Header2(entry.getKey(), entry.getValue()));
		}
		return headers;
	}
}
