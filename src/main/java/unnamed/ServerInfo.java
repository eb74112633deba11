package unnamed;

import java.util.ArrayList;

/**
 * The body of a config-server reply (command 92): the items, the server to ask next, four more
 * addresses and the configs (statistic_switch, sn2, ...).
 */
public final class ServerInfo extends ProtoRecord {
	public ServerInfo() {
		super(0, "ServerInfo", 2);
	}

	@Override
	public final void initFields() {
		defineChild(1, "entries", new ServerEntry(1, "entries"));
		defineField(2, "server_url", 1, 12);
		defineField(3, "url_b", 1, 12);
		defineField(4, "url_c", 1, 12);
		defineField(5, "url_d", 1, 12);
		defineField(6, "url_e", 1, 12);
		defineChild(7, "configs", new ConfigEntry(7, "configs"));
	}

	public final ArrayList getEntries() {
		ArrayList entries = new ArrayList();
		ArrayList nodes = getChildren(1);
		for (int i = 0; i < nodes.size(); i++) {
			entries.add(new ServerEntry((MessageNode) nodes.get(i)));
		}
		return entries;
	}

	/* Takes the items with this key out of the reply. */
	public final void markRemoved(String key) {
		for (int i = getChildCount(1) - 1; i >= 0; i--) {
			if (key.equals(new ServerEntry(getChild(1, i)).getKey())) {
				removeChild(1, i);
			}
		}
	}

	public final String getServerUrl() {
		return getString(2);
	}

	public final String getUrlB() {
		return getString(3);
	}

	public final String getUrlC() {
		return getString(4);
	}

	public final String getUrlD() {
		return getString(5);
	}

	public final String getUrlE() {
		return getString(6);
	}

	public final ArrayList getConfigs() {
		ArrayList configs = new ArrayList();
		ArrayList nodes = getChildren(7);
		for (int i = 0; i < nodes.size(); i++) {
			configs.add(new ConfigEntry((MessageNode) nodes.get(i)));
		}
		return configs;
	}
}
