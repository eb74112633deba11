/*
 * Top-level record with two repeating children: field 1 holds EngineData, field 2 holds
 * KeywordData. Each getter wraps that field's stored nodes afresh, so the two lists are read
 * independently and in stored order.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The "sl_start_search2" config: search categories with their engines, and the engines' data.
 */
public final class SearchUpdate extends ProtoRecord {
	public SearchUpdate() {
		super(0, "SearchUpdate", 2);
	}

	@Override
	public final void initFields() {
		defineChild(1, "engines", new EngineData(1, "engines"));
		defineChild(2, "keywords", new KeywordData(2, "keywords"));
	}

	/**
	 * Builds a new list per call, one EngineData per node, so callers may hold or change it.
	 */
	public final ArrayList getEngines() {
		ArrayList engines = new ArrayList();
		ArrayList nodes = getChildren(1);
		for (int i = 0; i < nodes.size(); i++) {
			engines.add(new EngineData((MessageNode) nodes.get(i)));
		}
		return engines;
	}

	public final ArrayList getKeywords() {
		ArrayList keywords = new ArrayList();
		ArrayList nodes = getChildren(2);
		for (int i = 0; i < nodes.size(); i++) {
			keywords.add(new KeywordData((MessageNode) nodes.get(i)));
		}
		return keywords;
	}
}
