/*
 * Typed accessors for one saved download task held in a MessageNode through BaseSettings. Each
 * property pairs a fixed field number with a name string, and a getter must read the number its
 * setter writes; the numbers are not contiguous. Flags such as rangeSupport, createFromLocal and
 * isReadMark are stored as ints, while upgrade uses a boolean field. Per-thread progress sits in
 * repeated ThreadItem children under field 25, beside a separate thread count in field 24.
 */
package unnamed;

import java.util.ArrayList;

public final class DownloadTaskProto extends BaseSettings
{
    /**
     * Passes null so the node constructor builds an empty record. DownloadTaskListProto.getTasks
     * instead uses the node constructor to wrap children that already exist.
     */
    public DownloadTaskProto() {
        this(null);
    }
    
    public DownloadTaskProto(final MessageNode messageNode) {
        super(messageNode);
        // Without a node, a fresh one is created.
        if (node == null) {
            node = new MessageNode(0, "DownloadTask", 2, 51);
        }
    }
    
    public final void setSeq(final int n) {
        this.setInt(1, "seq", n);
    }
    
    public final int getSeq() {
        return this.getInt(1);
    }
    
    public final void setRawUrl(final String s) {
        this.setString(2, "rawUrl", s);
    }
    
    public final String getRawUrl() {
        return this.getString(2);
    }
    
    public final void setTaskState(final int n) {
        this.setInt(3, "taskState", n);
    }
    
    public final int getTaskState() {
        return this.getInt(3);
    }
    
    public final void setFileSize(final long n) {
        this.setLong(5, "fileSize", n);
    }
    
    public final long getFileSize() {
        return this.getLong(5);
    }
    
    public final void setFilePath(final String s) {
        this.setString(6, "filePath", s);
    }
    
    public final String getFilePath() {
        return this.getString(6);
    }
    
    public final void setFileName(final String s) {
        this.setString(7, "fileName", s);
    }
    
    public final String getFileName() {
        return this.getString(7);
    }
    
    public final void setCookie(final String s) {
        this.setString(9, "cookie", s);
    }
    
    public final String getCookie() {
        return this.getString(9);
    }
    
    public final void setReferer(final String s) {
        this.setString(10, "referer", s);
    }
    
    public final String getReferer() {
        return this.getString(10);
    }
    
    public final void setMethod(final String s) {
        this.setString(11, "method", s);
    }
    
    public final String getMethod() {
        return this.getString(11);
    }
    
    public final void setPostData(final byte[] array) {
        this.setBytes(12, "postData", array);
    }
    
    public final byte[] getPostData() {
        return this.getBytes(12);
    }
    
    public final void setContentType(final String s) {
        this.setString(13, "contentType", s);
    }
    
    public final String getContentType() {
        return this.getString(13);
    }
    
    /**
     * Stored as an int, so the reader must compare with the same number the writer used for true.
     */
    public final void setRangeSupport(final int n) {
        this.setInt(14, "rangeSupport", n);
    }
    
    public final int getRangeSupport() {
        return this.getInt(14);
    }
    
    /**
     * Besides its own getter, field 15 supplies the fallback for getCurrentCommonSize.
     */
    public final void setCurrentSize(final long n) {
        this.setLong(15, "currentSize", n);
    }
    
    public final long getCurrentSize() {
        return this.getLong(15);
    }
    
    public final void setCreateTaskTime(final long n) {
        this.setLong(17, "createTaskTime", n);
    }
    
    public final long getCreateTaskTime() {
        return this.getLong(17);
    }
    
    public final void setErrCodeHandle(final int n) {
        this.setInt(18, "errCodeHandle", n);
    }
    
    public final int getErrCodeHandle() {
        return this.getInt(18);
    }
    
    /**
     * Stored as an int like rangeSupport and isReadMark, so the caller decides how true and false
     * map to numbers.
     */
    public final void setCreateFromLocal(final int n) {
        this.setInt(19, "createFromLocal", n);
    }
    
    public final int getCreateFromLocal() {
        return this.getInt(19);
    }
    
    public final void setUserAgent(final String s) {
        this.setString(20, "userAgent", s);
    }
    
    public final String getUserAgent() {
        return this.getString(20);
    }
    
    /**
     * This count is written on its own. Nothing in this class keeps it equal to the number of
     * ThreadItem children in field 25.
     */
    public final void setThreadCount(final int n) {
        this.setInt(24, "threadcount", n);
    }
    
    public final int getThreadCount() {
        return this.getInt(24);
    }
    
    public final void setThreadItems(final ThreadItem threadItem) {
        this.addChild(25, "threaditems", threadItem);
    }
    
    /**
     * Builds a new ThreadItem wrapper around each child of field 25 on every call, in child order.
     * The list is not cached, so changes to the node show up on the next call.
     */
    public final ArrayList getThreadItems() {
        final ArrayList<ThreadItem> list = new ArrayList<ThreadItem>();
        for (int count = this.getChildCount(25), i = 0; i < count; ++i) {
            list.add(new ThreadItem((MessageNode)this.getChild(25, i)));
        }
        return list;
    }
    
    public final void setReadMark(final int n) {
        this.setInt(26, "isReadMark", n);
    }
    
    public final int getReadMark() {
        return this.getInt(26);
    }
    
    public final void setErrorCode(final int n) {
        this.setInt(27, "errorCode", n);
    }
    
    public final int getErrorCode() {
        return this.getInt(27);
    }
    
    public final void setDownloadType(final int n) {
        this.setInt(28, "downloadtype", n);
    }
    
    public final int getDownloadType() {
        return this.getInt(28);
    }
    
    public final void setClickUrl(final String s) {
        this.setString(29, "clickUrl", s);
    }
    
    public final String getClickUrl() {
        return this.getString(29);
    }
    
    public final void setErrorDownloadCnt(final int n) {
        this.setInt(30, "errordownloadcnt", n);
    }
    
    public final int getErrorDownloadCnt() {
        return this.getInt(30);
    }
    
    public final void setPauseType(final int n) {
        this.setInt(31, "pausetype", n);
    }
    
    public final int getPauseType() {
        return this.getInt(31);
    }
    
    public final void setCostTime(final long n) {
        this.setLong(32, "dlcosttime", n);
    }
    
    public final long getCostTime() {
        return this.getLong(32);
    }
    
    public final void setCurrentCommonSize(final long n) {
        this.setLong(33, "currentCommonSize", n);
    }
    
    public final long getCurrentCommonSize() {
        // The default handed to getLongOrDefault is the currentSize value from field 15, so the
        // raw current size stands in for this field.
        return this.getLongOrDefault(33, this.getLong(15));
    }
    
    public final void setAttribute(final int n) {
        this.setInt(34, "attribute", n);
    }
    
    public final int getAttribute() {
        return this.getInt(34);
    }
    
    /**
     * Field 35 and field 36, read by getFrom, are separate ints, and each setter writes only its
     * own field.
     */
    public final void setRetryTotalCount(final int n) {
        this.setInt(35, "retrytotalcount", n);
    }
    
    public final int getRetryTotalCount() {
        return this.getInt(35);
    }
    
    public final void setFrom(final int n) {
        this.setInt(36, "from", n);
    }
    
    public final int getFrom() {
        return this.getInt(36);
    }
    
    public final void setUpgrade(final boolean b) {
        this.setBoolean(37, "upgrade", b);
    }
    
    public final boolean isUpgrade() {
        return this.getBoolean(37);
    }
}
