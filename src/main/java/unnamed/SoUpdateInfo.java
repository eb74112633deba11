package unnamed;

import java.util.ArrayList;

/**
 * The body of a video-library check reply (command 96): whether there is an update, the URL,
 * size, version and md5 of its package, and extras (extract_md5 holds the md5 of each file in
 * it).
 */
public final class SoUpdateInfo extends ProtoRecord {
	public SoUpdateInfo() {
		super(0, "SoUpdateInfo", 2);
	}

	@Override
	public final void initFields() {
		defineField(1, "has_update", 2, 1);
		defineField(2, "url", 1, 12);
		defineField(3, "size", 1, 3);
		defineField(4, "version", 1, 12);
		defineField(5, "md5", 1, 12);
		defineChild(6, "extras", new ConfigEntry(6, "extras"));
	}

	public final boolean hasUpdate() {
		return getBoolean(1);
	}

	public final String getUrl() {
		return getString(2);
	}

	public final long getSize() {
		return getLong(3);
	}

	public final String getVersion() {
		return getString(4);
	}

	public final String getMd5() {
		return getString(5);
	}

	public final ArrayList getExtras() {
		ArrayList extras = new ArrayList();
		ArrayList nodes = getChildren(6);
		for (int i = 0; i < nodes.size(); i++) {
			extras.add(new ConfigEntry((MessageNode) nodes.get(i)));
		}
		return extras;
	}
}
