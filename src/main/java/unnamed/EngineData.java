/*
 * Reads one category record from its message node and gives its name (field 1) and its engines
 * (child field 2, described by an EngineItemData template).
 */
package unnamed;

import java.util.ArrayList;

/**
 * One search category of a SearchUpdate and its engines.
 */
public final class EngineData extends ProtoRecord {
	public EngineData(MessageNode node) {
		super(node);
	}

	public EngineData(int fieldId, String name) {
		super(fieldId, name, 1);
	}

	@Override
	public final void initFields() {
		defineField(1, "name", 2, 12);
		defineChild(2, "items", new EngineItemData(2, "items"));
	}

	public final String getName() {
		return getString(1);
	}

	/**
	 * Builds a new list on each call and wraps each child node in an EngineItemData.
	 */
	public final ArrayList getItems() {
		ArrayList items = new ArrayList();
		ArrayList nodes = getChildren(2);
		for (int i = 0; i < nodes.size(); i++) {
			items.add(new EngineItemData((MessageNode) nodes.get(i)));
		}
		return items;
	}
}
