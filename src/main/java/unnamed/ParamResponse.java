/*
 * Holds a parameter config as one record whose single declared field, id 1, holds child ParamEntry
 * records; getEntries wraps each child node read under that id.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The "cp_set_param" config: parameters per domain for UcParamManager.
 */
public final class ParamResponse extends ProtoRecord {
	public ParamResponse() {
		super(0, "ParamResponse", 2);
	}

	@Override
	public final void initFields() {
		defineChild(1, "entries", new ParamEntry(1, "entries"));
	}

	/**
	 * Builds new wrappers on every call, so an empty list means no child was read.
	 */
	public final ArrayList getEntries() {
		ArrayList entries = new ArrayList();
		ArrayList nodes = getChildren(1);
		for (int i = 0; i < nodes.size(); i++) {
			entries.add(new ParamEntry((MessageNode) nodes.get(i)));
		}
		return entries;
	}
}
