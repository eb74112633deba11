/*
 * Holds a record whose field 1 repeats child entries; getEntries rewraps each child node stored
 * there as a ConfigEntry.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The "sl_uc_param" config: key/value parameters applied by StatsConfig.applyConfig.
 */
public final class UcParamResponse extends ProtoRecord {
	public UcParamResponse() {
		super(0, "UcParamResponse", 2);
	}

	@Override
	public final void initFields() {
		defineChild(1, "entries", new ConfigEntry(1, "entries"));
	}

	public final ArrayList getEntries() {
		// Each call builds a new list, one ConfigEntry per child node of field 1, in the order
		// getChildren returns them.
		ArrayList entries = new ArrayList();
		ArrayList nodes = getChildren(1);
		for (int i = 0; i < nodes.size(); i++) {
			entries.add(new ConfigEntry((MessageNode) nodes.get(i)));
		}
		return entries;
	}
}
