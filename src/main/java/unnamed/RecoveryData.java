/*
 * One saved tab for crash recovery: URL, title and whether it was the current tab, kept as fields
 * 1 to 3 of a BaseSettings message node. It either wraps a node read from storage, as
 * RecoveryDataList.getDataList does, or creates its own empty node when given none, as
 * CrashRecoveryStore.save does before filling it.
 */
package unnamed;

/**
 * 数据存取器
 * 
 */
public final class RecoveryData extends BaseSettings {
    private static final int URL_ID = 1;
    private static final int TITLE_ID = 2;
    private static final int ISCURRENT_ID = 3;

    public RecoveryData() {
        this(null);
    }

    public RecoveryData(MessageNode node) {
        super(node);
        // A supplied node is used as it is; only null gets a new one.
        if (this.node == null) {
            this.node = new MessageNode(0,
                    "RecoveryData", 2, 61);
        }
    }

    /**
     * 设置tabUrl
     * 
     * @param url
     */
    public final void setUrl(String url) {
        // Each setter writes its field number together with the field name; getters read by number
        // alone.
        setString(URL_ID, "url",
                        url);
    }

    /**
     * 获得url
     * 
     * @return String 
     */
    public final String getUrl() {
        return getString(URL_ID);
    }

    /**
     * 设置tabTitle
     * 
     * @param title
     */
    
    public final void setTitle(String title) {
        setString(TITLE_ID, "title",
                        title);
    }

    /**
     * 获得tabTitle
     * 
     * @return String 
     */
    public final String getTitle() {
        return getString(TITLE_ID);
    }

    /**
     * 设置iscurrent
     * 
     * @param isCurrent
     */
    public final void setCurrent(boolean isCurrent) {
        setBoolean(ISCURRENT_ID, "iscurrent",
                isCurrent);
    }

    /**
     * 获得iscurrent
     * 
     * @return boolean 
     */
    public final boolean isCurrent() {
        return getBoolean(ISCURRENT_ID);
    }
}
