/*
 * Wraps a type-43 settings node holding SearchCategory children in slot 2, with the selected
 * category kept as an index in slot 1 and as its name in slot 3. selectCategory checks bounds and
 * marks NaviManager dirty; the name-based paths do neither. syncSelection reapplies the saved
 * category name and each category's saved engine after the lists change.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;

public final class SearchEngine extends BaseSettings {
    public SearchEngine() {
        this("SearchEngine");
    }

    private SearchEngine(String name) {
        super(name, 43);
    }

    private void setSelectedCategory(int index) {
        // No bounds check or dirty mark here; selectCategory adds both.
        setInt(1, "selecteCategoryIndex", index);
        setString(3, "selectCategoryName", getCategoryName(index));
    }

    public final int getSelectedCategoryIndex() {
        return getInt(1);
    }

    public final void addCategory(SearchCategory category) {
        addChild(2, "items", category);
    }

    public final ArrayList getCategories() {
        int count = getChildCount(2);
        ArrayList list = new ArrayList();
        for (int index = 0; index < count; index++) {
            list.add(new SearchCategory((MessageNode) getChild(2, index)));
        }
        return list;
    }

    public final String getSelectedCategoryName() {
        return getString(3);
    }

    private SearchCategory getCategory(int index) {
        MessageNode node = (MessageNode) getChild(2, index);
        return new SearchCategory(node);
    }

    public final Drawable getIcon() {
        try {
            // Any exception while fetching the selected bitmap gives null, the same as a missing
            // bitmap.
            Bitmap bitmap = getSelectedCategory().getSelectedIcon();
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public final void selectCategory(int index) {
        if (index >= 0 && index < getChildCount(2)) {
            setSelectedCategory(index);
            NaviManager.getInstance().markDirty();
        }
    }

    public final SearchCategory getSelectedCategory() {
        return getCategory(getInt(1));
    }

    private String getCategoryName(int index) {
        return getCategory(index).getName();
    }

    public final void syncSelection() {
        String selectedName = getString(3);
        if (!TextUtils.isEmpty(selectedName)) {
            ArrayList list = getCategories();
            // The loop does not stop at a match, so with duplicate names the last one is selected.
            // Every category also restores its own engine selection, but only when a saved name
            // exists.
            for (int i = 0; i < list.size(); i++) {
                SearchCategory category = (SearchCategory) list.get(i);
                if (category != null && selectedName.equals(category.getName())) {
                    setSelectedCategory(i);
                }
                category.restoreSelection();
            }
        }
        // Falls back to the first category when the stored index is past the end.
        if (getInt(1) >= getChildCount(2)) {
            setSelectedCategory(0);
        }
    }

    public final SearchCategory getCurrentCategory() {
        return getCategory(getInt(1));
    }

    public final void selectCategoryByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            for (int i = 0; i < getChildCount(2); i++) {
                // Each match overwrites the selection, so the last duplicate wins; there is no
                // dirty mark.
                if (name.equals(getCategoryName(i))) {
                    setSelectedCategory(i);
                }
            }
        }
    }
}
