/*
 * Root record stored for crash recovery: a repeated field of tab entries plus view type, mode type
 * and host type values, on top of BaseSettings. CrashRecoveryStore fills a new instance and saves
 * it, and on restore loads one and reads the fields back.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 数据存取器
 * 
 */
public final class RecoveryDataList extends BaseSettings {
    private static final int DATA_ID = 1;
    private static final int VIEWTYPE_ID = 2;
    private static final int MODETYPE_ID = 3;
    private static final int HOSTTYPE_ID = 4;

    public RecoveryDataList() {
        this("RecoveryDataList");
    }

    private RecoveryDataList(String key) {
        // Every instance uses the same root key, so the saved and the loaded record share one
        // layout.
        super(key, 2);
    }

    /**
     * 添加一个tab数据
     * 
     * @param tab
     */
    public final void addData(RecoveryData tab) {
        // Each call adds another child under field 1; getDataList reads them back by child index.
        addChild(DATA_ID, "data",
                tab);
    }

    /**
     * 获得所有tab数据
     * 
     * @return ArrayList<RecoveryData> 
     */
    public final ArrayList getDataList() {
        ArrayList list = new ArrayList();
        // Example: with three stored children, indexes 0, 1 and 2 each become a RecoveryData in a
        // new list; with none the list is empty.
        int i = getChildCount(DATA_ID);
        MessageNode node = null;
        RecoveryData data = null;

        for (int j = 0; j < i; ++j) {
            node = (MessageNode) getChild(DATA_ID, j);
            data = new RecoveryData(node);
            list.add(data);
        }

        return list;
    }

    /**
     * 设置ViewType
     * 
     * @param viewtype
     */
    public final void setViewType(int viewtype) {
        setInt(VIEWTYPE_ID, "viewtype",
                viewtype);
    }

    /**
     * 获得ViewType
     * 
     * @return int ViewType
     */
    public final int getViewType() {
        // Missing int fields read as 0; getHostType has no default and returns whatever getString
        // gives for an absent field.
        return getIntOrDefault(VIEWTYPE_ID, 0);
    }

    /**
     * 设置modeType
     * 
     * @param modetype
     */
    public final void setModeType(int modetype) {
        setInt(MODETYPE_ID, "modetype",
                modetype);
    }

    /**
     * 获得modeType
     * 
     * @return int ModeType
     */
    public final int getModeType() {
        return getIntOrDefault(MODETYPE_ID, 0);
    }

    /**
     * 设置HostType
     * 
     * @param hostType
     */
    public final void setHostType(String hostType) {
        setString(HOSTTYPE_ID, "hosttype",
                hostType);
    }

    /**
     * 获得HostType
     * 
     * @return String HostType
     */
    public final String getHostType() {
        return getString(HOSTTYPE_ID);
    }
}
