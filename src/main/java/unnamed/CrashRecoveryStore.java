/*
 * Process-wide holder for the tab list and three values to restore after an abnormal exit, backed
 * by the anonymous DataStore under one key and field. save writes the current fields as a
 * RecoveryDataList of RecoveryData entries, and restore reads them back into TabEntry objects;
 * RecoveryTabSaver fills the fields before saving and reads the tabs when restoring windows. Both
 * calls swallow every exception, so a failure is silent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * TAB 持久化存取器
 * 
 */
public final class CrashRecoveryStore {
    private RecoveryDataList recoveryData;
    private static final String STORAGE_KEY = "crashrecovery";
    private ArrayList tabs;
    private DataStore storage;
    private int activeIndex;
    private int modeType;
    private String hostType;
    private static CrashRecoveryStore instance = null;

    /**
     * Created lazily on the first call and shared afterwards.
     */
    public static CrashRecoveryStore getInstance() {
        if (null == instance) {
            instance = new CrashRecoveryStore();
        }

        return instance;
    }

    private CrashRecoveryStore() {
        this.recoveryData = null;
        this.tabs = null;
        this.activeIndex = 0;
        this.modeType = 0;
        this.hostType = "";
        this.storage = DataStore.createAnonymous();
    }

    public void restore() {
        try {
            // The storage is recreated here, in save and in clear whenever it is null.
            if (null == this.storage) {
                this.storage = DataStore.createAnonymous();
            }

            this.recoveryData = new RecoveryDataList();

            // Fields change only when load reports success; otherwise the earlier values stay.
            // activeIndex is taken from the stored view type field.
            if (this.storage.load(STORAGE_KEY, "recovery_data",
                    this.recoveryData)) {
                this.activeIndex = this.recoveryData.getViewType();
                this.modeType = this.recoveryData.getModeType();
                this.hostType = this.recoveryData.getHostType();

                ArrayList sData = this.recoveryData.getDataList();
                // Each stored entry becomes a TabEntry with url, title and current flag, in stored
                // order.
                this.tabs = new ArrayList();

                for (int i = 0; i < sData.size(); ++i) {
                    RecoveryData data = (RecoveryData) sData.get(i);
                    TabEntry tab = new TabEntry(data.getUrl(),
                            data.getTitle(), data.isCurrent());
                    this.tabs.add(tab);
                }
            }
        } catch (Exception e) {
        }

    }

    public void save() {
        try {
            if (null == this.storage) {
                this.storage = DataStore.createAnonymous();
            }

            // The record is built from scratch out of the current fields on each save; with tabs
            // null it holds no tab entries.
            RecoveryDataList rdList = new RecoveryDataList();
            // activeIndex goes into the view type field, matching how restore reads it back.
            rdList.setViewType(this.activeIndex);
            rdList.setModeType(this.modeType);
            rdList.setHostType(this.hostType);

            if (null != this.tabs) {
                Iterator i = this.tabs.iterator();

                while (i.hasNext()) {
                    TabEntry tab = (TabEntry) i.next();
                    RecoveryData item = new RecoveryData();
                    item.setUrl(tab.url);
                    item.setTitle(tab.title);
                    item.setCurrent(tab.currentWin);
                    rdList.addData(item);
                }
            }

            this.storage.save(STORAGE_KEY, "recovery_data", rdList);
        } catch (Exception e) {
        }

    }

    public void clear() {
        if (null == this.storage) {
            this.storage = DataStore.createAnonymous();
        }

        // Only the stored record is deleted; tabs and the other fields in memory keep their
        // values.
        this.storage.delete(STORAGE_KEY, "recovery_data");
    }

    public ArrayList getTabs() {
        // Null until restore succeeds or setTabs is called.
        return this.tabs;
    }


    public void setTabs(ArrayList newTabs) {
        this.tabs = newTabs;
    }

    public int getActiveIndex() {
        return this.activeIndex;
    }

    public void setActiveIndex(int vActiveIndex) {
        this.activeIndex = vActiveIndex;
    }

    public int getModeType() {
        return this.modeType;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public String getHostType() {
        return this.hostType;
    }

    public void setHostType(String hostType) {
        this.hostType = hostType;
    }
}
