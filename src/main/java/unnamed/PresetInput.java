package unnamed;

import java.util.ArrayList;

/**
 * The "iu_url_input" and "iu_kw_input" configs: changes to the preset URLs or keywords, after
 * clearing them first when the clear flag is 1.
 */
public final class PresetInput extends ProtoRecord {
	public PresetInput() {
		super(0, "PresetInput", 2);
	}

	@Override
	public final void initFields() {
		defineField(1, "clear_flag", 1, 1);
		defineChild(2, "entries", new PresetInputEntry(2, "entries"));
	}

	public final int getClearFlag() {
		return getInt(1);
	}

	public final ArrayList getEntries() {
		ArrayList entries = new ArrayList();
		ArrayList nodes = getChildren(2);
		for (int i = 0; i < nodes.size(); i++) {
			entries.add(new PresetInputEntry((MessageNode) nodes.get(i)));
		}
		return entries;
	}
}
