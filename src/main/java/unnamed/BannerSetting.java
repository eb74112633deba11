/*
 * Keeps a short list of md5 strings in child slot 1, each stored as an IgnoreMd5Item. Null, empty
 * and duplicate strings are ignored, and a full list evicts through removeChild before a new entry
 * is appended.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class BannerSetting extends ProtoRecord {

    /** 构造函数 */
    private BannerSetting(String name) {
        super(0, name, 2);
    }

    /** 构造函数 */
    public BannerSetting() {
        this("BannerSetting");
    }

    @Override
    public final void initFields() {
        defineChild(1, "IgnoreMd5List", new IgnoreMd5Item("IgnoreMd5"));
    }

    public final void addIgnoreMd5(String s) {
        if (s == null || TextUtils.isEmpty(s)) {
            return;
        }
        List mL = getIgnoreMd5List();
        if (!mL.contains(s)) {
            // When three or more md5s are stored, removeChild(1, 1) runs before the append.
            if (mL.size() >= 3) {
                removeChild(1, 1);
            }
            IgnoreMd5Item i = new IgnoreMd5Item("IgnoreMd5");
            i.setMd5(s);
            appendEntry(i);
        }
    }

    /**
     * Builds a new list of md5 strings from the child nodes, so changing the returned list does
     * not change the record.
     */
    public final List getIgnoreMd5List() {
        ArrayList s = new ArrayList();
        ArrayList mL = getChildren(1);
        for (int i = 0; i < mL.size(); i++) {
            MessageNode type = (MessageNode) mL.get(i);
            if (type != null) {
                s.add(new IgnoreMd5Item(type).getMd5());
            }
        }
        return s;
    }
}
