package unnamed;

import java.util.ArrayList;

/**
 * Repeated field 1 holds urls and field 2 keywords. The readers tag items with type 4 and 5
 * respectively.
 */
public final class PresetList extends BaseSettings {
    public PresetList() {
        this("PresetList");
    }

    private PresetList(String name) {
        super(name, 37);
    }

    public final void addUrl(UrlItem item) {
        addMessage(1, "urls", item);
    }

    public final ArrayList getUrls() {
        int count = getRepeatedCount(1);
        ArrayList list = new ArrayList();
        for (int index = 0; index < count; index++) {
            UrlItem item = new UrlItem((MessageNode) getRepeated(1, index));
            item.setType(4);
            list.add(item);
        }
        return list;
    }

    public final void addKeyword(UrlItem item) {
        addMessage(2, "keywords", item);
    }

    public final ArrayList getKeywords() {
        int count = getRepeatedCount(2);
        ArrayList list = new ArrayList();
        for (int index = 0; index < count; index++) {
            UrlItem item = new UrlItem((MessageNode) getRepeated(2, index));
            item.setType(5);
            list.add(item);
        }
        return list;
    }

    public final void clearUrls() {
        clearRepeated(1);
    }

    public final void clearKeywords() {
        clearRepeated(2);
    }

    /**
     * Matches by url id, and every stored entry with that id is removed. It loops over a
     * separately built list, so removals do not disturb the iteration.
     */
    public final void removeUrl(UrlItem item) {
        for (UrlItem current : (ArrayList<UrlItem>) getUrls()) {
            if (current.getUrlId() == item.getUrlId()) {
                removeRepeated(1, current);
            }
        }
    }

    public final void removeKeyword(UrlItem item) {
        for (UrlItem current : (ArrayList<UrlItem>) getKeywords()) {
            if (current.getUrlId() == item.getUrlId()) {
                removeRepeated(2, current);
            }
        }
    }
}
