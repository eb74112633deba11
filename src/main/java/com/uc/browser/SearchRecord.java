/*
 * Value object for one reported search event: numeric ids, keyword, title, item index and video
 * id. Setters return the record so calls chain, as in SearchRecordStore.reportSearch. toString
 * gives the text form used in reports, while SearchRecordStore persists the same fields in its own
 * binary order.
 */
package com.uc.browser;

import java.net.URLEncoder;

public final class SearchRecord
{
    /**
     * Numeric ids default to 0 and stay 0 unless set; reportSearch sets only channel, entry, page
     * and source, while loadRecords restores all eight.
     */
    private int entryId = 0;
    private int sourceId = 0;
    private int channelId = 0;
    private int funcId = 0;
    private int subId = 0;
    /**
     * Null means not set; toString and saveRecords both write it as an empty value.
     */
    private String keyword = null;
    private int pageId = 0;
    /**
     * Defaults to an empty string rather than null; reportSearch never sets it, so reported
     * records keep this value.
     */
    private String title = "";
    private int itemIndex = 0;
    private int detailId = 0;
    private String videoId = null;

    public final int getEntryId()
    {
        return this.entryId;
    }

    public final int getSourceId()
    {
        return this.sourceId;
    }

    public final int getChannelId()
    {
        return this.channelId;
    }

    public final int getFuncId()
    {
        return this.funcId;
    }

    public final int getSubId()
    {
        return this.subId;
    }

    public final String getKeyword()
    {
        return this.keyword;
    }

    public final int getPageId()
    {
        return this.pageId;
    }

    public final String getTitle()
    {
        return this.title;
    }

    public final int getItemIndex()
    {
        return this.itemIndex;
    }

    public final int getDetailId()
    {
        return this.detailId;
    }

    public final String getVideoId()
    {
        return this.videoId;
    }

    /**
     * Each setter returns this, so a record can be filled in one chained expression.
     */
    public final SearchRecord setEntryId(int paramInt)
    {
        this.entryId = paramInt;
        return this;
    }

    public final SearchRecord setSourceId(int paramInt)
    {
        this.sourceId = paramInt;
        return this;
    }

    public final SearchRecord setChannelId(int paramInt)
    {
        this.channelId = paramInt;
        return this;
    }

    public final SearchRecord setFuncId(int paramInt)
    {
        this.funcId = paramInt;
        return this;
    }

    public final SearchRecord setSubId(int paramInt)
    {
        this.subId = paramInt;
        return this;
    }

    public final SearchRecord setKeyword(String paramString)
    {
        this.keyword = paramString;
        return this;
    }

    public final SearchRecord setPageId(int paramInt)
    {
        this.pageId = paramInt;
        return this;
    }

    public final SearchRecord setTitle(String paramString)
    {
        this.title = paramString;
        return this;
    }

    public final SearchRecord setItemIndex(int paramInt)
    {
        this.itemIndex = paramInt;
        return this;
    }

    public final SearchRecord setDetailId(int paramInt)
    {
        this.detailId = paramInt;
        return this;
    }

    public final SearchRecord setVideoId(String paramString)
    {
        this.videoId = paramString;
        return this;
    }

    /**
     * Fields are separated by "|". Keyword and videoId are URL-encoded, e.g. "a b" becomes
     * "kw=a+b", but title is appended raw. A null keyword or videoId is written as an empty
     * value.
     */
    @Override
    public final String toString()
    {
        StringBuffer buf = new StringBuffer();
        // Field order is kw, title, it, eid, sid, cid, fid, subid, pid, did, vid. For example,
        // keyword "a b" with channel 3 and the rest left at defaults gives
        // "kw=a+b|title=|it=0|eid=0|sid=0|cid=3|fid=0|subid=0|pid=0|did=0|vid=".
        buf.append("kw=").append(this.keyword == null ? "" : URLEncoder.encode(this.keyword)).append("|title=").append(this.title).append("|it=").append(this.itemIndex).append("|eid=").append(this.entryId).append("|sid=").append(this.sourceId).append("|cid=").append(this.channelId).append("|fid=").append(this.funcId).append("|subid=").append(this.subId).append("|pid=").append(this.pageId).append("|did=").append(this.detailId).append("|vid=").append(this.videoId == null ? "" : URLEncoder.encode(this.videoId));
        return buf.toString();
    }
}
