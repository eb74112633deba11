/*
 * Persisted clipboard history kept in a ClipList that each instance loads from the anonymous
 * DataStore under one storage key and field. Every change is written back at once, so instances
 * created later read the latest state; addItem caps the count at ten by removing index 9 once the
 * list is full.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 复制的文本的历史记录
 *
 */
public final class ClipboardHistory {
    private ClipList list = null;

    private DataStore cs = null;

    private static final String STORAGE_KEY = "clipboarddata";

    public ClipboardHistory() {
        // Always true inside the constructor, so every new instance loads from storage.
        if (this.list == null) {
            this.list = new ClipList();
            this.cs = DataStore.createAnonymous();
            this.cs.load(STORAGE_KEY, "data", this.list);
        }
    }

    /**
     * 保存记录
     */
    private void save() {
        if (cs != null) {
            if (list != null) {
                try {
                    // Failures while writing are swallowed, so callers cannot tell whether the
                    // history reached storage.
                    cs.save(STORAGE_KEY, "data", list);
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * 清除所有记录
     */
    public final void clear() {
        if (list != null) {
            list.clear();
            save();
        }
    }

    /**
     * 增加一条历史记录
     * 
     * @param str
     *            文本
     */
    public final void addItem(String str) {
        if (list != null) {
            ClipItem item = new ClipItem(str);
            // Example: with 10 entries, index 9 is removed and saved, then the new item is added
            // and saved again, leaving 10.
            if (list.size() >= 10) {
                removeItem(9);
            }
            list.add(item);
            save();
        }
    }

    /**
     * 移除一条历史记录
     * 
     * @param index
     *            索引值 从0开始
     */
    public final void removeItem(int index) {
        if (list != null) {
            list.removeItem(index);
            save();
        }
    }

    /**
     * 获取所有历史
     * 
     * @return 所有历史
     */
    public final ArrayList getItems() {
        // Returns the ClipList's own list; entry 0 is what the handler compares against and
        // mirrors into the system clipboard.
        return (list == null) ? null : list.getItems();
    }
}
