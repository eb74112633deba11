/*
 * Wraps a type-42 settings node for one search category: the name in slot 1 and UrlItem engines in
 * slot 3. The selection is kept twice, as an index in slot 2 and as the selected item's title in
 * slot 4. setSelectedIndex keeps both in step and marks NaviManager dirty, and restoreSelection
 * uses the title to find the index again after the list changes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;

public final class SearchCategory extends BaseSettings {
    public SearchCategory(MessageNode node) {
        super(node);
        // Creates a node only if none was given.
        if (node == null) {
            node = new MessageNode(0, "SearchCategory", 1, 42);
        }
    }

    public SearchCategory(String name) {
        // The byte argument only selects the private overload, which passes the fixed node name;
        // the category name goes into slot 1 afterwards.
        this("SearchCategory", (byte) 0);
        setString(1, "name", name);
    }

    public SearchCategory() {
        this("");
    }

    private SearchCategory(String name, byte marker) {
        super(name, 42);
    }

    public final String getName() {
        return getString(1);
    }

    public final void setSelectedIndex(int index) {
        // An out-of-range index, including any index on an empty list, changes nothing.
        if (index >= 0 && index < getChildCount(3)) {
            setInt(2, "selectIndex", index);
            // Stores the title, not the address that getSelectedItemName returns.
            setString(4, "selectEngineName", getItemName(index));
            NaviManager.getInstance().markDirty();
        }
    }

    public final int getSelectedIndex() {
        return getInt(2);
    }

    public final void addItem(UrlItem item) {
        addChild(3, "items", item);
    }

    public final ArrayList getItems() {
        int count = getChildCount(3);
        ArrayList list = new ArrayList();
        for (int index = 0; index < count; index++) {
            list.add(new UrlItem((MessageNode) getChild(3, index)));
        }
        return list;
    }

    public final int getItemCount() {
        return getChildCount(3);
    }

    public final String getSelectedItemName() {
        return getItem(getInt(2)).getUrlAddress();
    }

    private String getItemName(int index) {
        return getItem(index).getUrlTitle();
    }

    public final Bitmap getSelectedIcon() {
        return getItem(getInt(2)).getUrlBitmap();
    }

    private UrlItem getItem(int index) {
        MessageNode node = (MessageNode) getChild(3, index);
        return new UrlItem(node);
    }

    public final String getSavedEngineName() {
        return getString(4);
    }

    public final void restoreSelection() {
        // Example: saved title "B" now at index 2 selects 2. If no title matches and the index is
        // past the end, index 0 is selected, which does nothing on an empty list.
        String selectedName = getString(4);
        if (!TextUtils.isEmpty(selectedName)) {
            ArrayList list = getItems();
            for (int i = 0; i < list.size(); i++) {
                UrlItem item = (UrlItem) list.get(i);
                if (item != null && selectedName.equals(item.getUrlTitle())) {
                    setSelectedIndex(i);
                    break;
                }
            }
        }
        if (getInt(2) >= getChildCount(3)) {
            setSelectedIndex(0);
        }
    }

    public final void selectByName(String name) {
        // The first matching title wins; no match leaves the selection unchanged.
        if (!TextUtils.isEmpty(name)) {
            for (int i = 0; i < getChildCount(3); i++) {
                if (name.equals(getItemName(i))) {
                    setSelectedIndex(i);
                    return;
                }
            }
        }
    }
}
