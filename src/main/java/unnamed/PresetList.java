/*
 * Keeps preset URLs in child slot 1 and keywords in slot 2 of a type-37 settings node, and hands
 * them out as new UrlItem wrappers.
 */
package unnamed;

import java.util.ArrayList;

public final class PresetList extends BaseSettings {
    public PresetList() {
        this("PresetList");
    }

    private PresetList(String name) {
        super(name, 37);
    }

    /**
     * Appends under the field name "urls" with no duplicate check.
     */
    public final void addUrl(UrlItem item) {
        addChild(1, "urls", item);
    }

    public final ArrayList getUrls() {
        int count = getChildCount(1);
        ArrayList list = new ArrayList();
        for (int index = 0; index < count; index++) {
            UrlItem item = new UrlItem((MessageNode) getChild(1, index));
            // Type 4 marks URL entries and 5 keyword entries on every read, whatever was stored.
            item.setType(4);
            list.add(item);
        }
        return list;
    }

    public final void addKeyword(UrlItem item) {
        addChild(2, "keywords", item);
    }

    public final ArrayList getKeywords() {
        int count = getChildCount(2);
        ArrayList list = new ArrayList();
        for (int index = 0; index < count; index++) {
            UrlItem item = new UrlItem((MessageNode) getChild(2, index));
            item.setType(5);
            list.add(item);
        }
        return list;
    }

    public final void clearUrls() {
        clearChildren(1);
    }

    public final void clearKeywords() {
        clearChildren(2);
    }

    public final void removeUrl(UrlItem item) {
        // Walks a snapshot list from getUrls and removes every entry whose getUrlId equals the
        // item's, so duplicates all go.
        for (UrlItem current : (ArrayList<UrlItem>) getUrls()) {
            if (current.getUrlId() == item.getUrlId()) {
                removeChild(1, current);
            }
        }
    }

    public final void removeKeyword(UrlItem item) {
        for (UrlItem current : (ArrayList<UrlItem>) getKeywords()) {
            if (current.getUrlId() == item.getUrlId()) {
                removeChild(2, current);
            }
        }
    }
}
