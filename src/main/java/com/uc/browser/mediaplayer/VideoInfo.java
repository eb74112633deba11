/*
 * Mutable holder for everything known about one video: URLs, request headers, position, quality
 * choices and several flags. VideoInfoManager fills it field by field, mostly from intent extras.
 * The URL to play depends on the quality index: -1 selects the origin URI, an index within the
 * kept quality names selects a URL from the QualityInfo groups, and anything else falls back to
 * videoUrl. Until setInfo runs, the quality list is empty and the quality helpers all answer
 * false.
 */
package com.uc.browser.mediaplayer;

import android.text.TextUtils;

import com.uc.util.StringSplitter;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.QualityGroup;
import unnamed.QualityInfo;
import unnamed.QualityItem;

/**
 * 视频信息的描述，务必要保留原文uri.
 */
public final class VideoInfo {

    private String originUri;
    private String videoUrl;
    private String title;
    private String userAgent;
    private String referrer;
    private String cookie;
    /** 视频播放位置 */
    private int position;
    /** 页面，如果是页面调用，或者有需要访问页面的，需要这个值 */
    private String pageUrl;
    private boolean downloadable;
    /**
     * Value 1 marks a live stream. VideoInfoManager sets 2 when the intent has no video_type.
     */
    private int videoType;
    private int clientMode;
    private boolean supportApollo = false;
    /**
     * Quality names kept by setInfo, in the order QualityInfo lists them. It is a raw list of
     * strings indexed by quality.
     */
    private ArrayList qualityList = new ArrayList();
    /**
     * Index into qualityList; -1 means the origin URI is played as is.
     */
    private int quality;
    private int videoFrom;
    private QualityInfo info;
    private boolean vpsQuality;
    private boolean vpsRtsp;
    private String sn;
    private String language;
    private String marketData;
    private String vpsServerUrl;
    private int apolloUpdateState = 0;

    public final void setOriginUri(String originUri) {
        this.originUri = originUri;
    }

    public final String getOriginUri() {
        return originUri;
    }

    public final boolean hasOriginUri() {
        return !TextUtils.isEmpty(originUri);
    }

    public final boolean isDownloadable() {
        return downloadable;
    }

    public final void setVpsQuality(boolean vpsQuality) {
        this.vpsQuality = vpsQuality;
    }

    public final void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public final boolean isVpsQuality() {
        return this.vpsQuality;
    }

    public final void setVpsRtsp(boolean vpsRtsp) {
        this.vpsRtsp = vpsRtsp;
    }

    public final boolean isVpsRtsp() {
        return this.vpsRtsp;
    }

    public final int getVideoFrom() {
        return videoFrom;
    }

    public final void setVideoFrom(int videoFrom) {
        this.videoFrom = videoFrom;
    }

    public final int getQuality() {
        return quality;
    }

    public final void setQuality(int quality) {
        this.quality = quality;
    }

    public final String getPageUrl() {
        return pageUrl;
    }

    public final void setPageUrl(String url) {
        pageUrl = url;
    }

    public final String getSelectedQuality() {
        String q = "";
        // Example: with normal and high kept, quality 1 gives high. An out-of-range quality such
        // as -1 or 5 leaves q empty before the blank check.
        if (qualityList != null && (quality >= 0) && (qualityList.size() > quality)) {
            q = (String) qualityList.get(quality);
        }
        return StringSplitter.isBlank(q) ? "normal" : q;
    }

    public final void setInfo(QualityInfo info) {
        this.info = info;
        // The whole QualityInfo is kept for resolveUrl, while only the names normal, high and
        // super are copied, in their listed order. Any other name is dropped, and a repeated name
        // is kept twice.
        ArrayList list = info.getQualities();
        qualityList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            String key = (String) list.get(i);
            if ("normal".equals(key)) {
                qualityList.add(key);
            } else if ("high".equals(key)) {
                qualityList.add(key);
            } else if ("super".equals(key)) {
                qualityList.add(key);
            }
        }
    }

    public final void setSupportApollo(boolean support) {
        supportApollo = support;
    }

    public final boolean isSupportApollo() {
        return supportApollo;
    }

    public final void setApolloUpdateState(int state) {
        apolloUpdateState = state;
    }

    public final int getApolloUpdateState() {
        return apolloUpdateState;
    }

    public final boolean isLive() {
        return videoType == 1;
    }

    public final void setVideoType(int type) {
        videoType = type;
    }

    public final void setClientMode(int mode) {
        clientMode = mode;
    }

    public final String getCookie() {
        return cookie;
    }

    public final void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public final String getReferrer() {
        return referrer;
    }

    public final void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    public final void setUserAgent(String ua) {
        userAgent = ua;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final String getPlayUrl() {
        // The -1 check comes first, so an unset quality always plays originUri even when quality
        // names exist. Example: with two names, quality 1 resolves the second name and quality 2
        // falls through to videoUrl.
        if (quality == -1) {
            return originUri;
        }
        if (qualityList != null && (quality >= 0) && (qualityList.size() > quality)) {
            return resolveUrl((String) qualityList.get(quality));
        }
        return videoUrl;
    }

    public final void setVideoUrl(String url) {
        videoUrl = url;
    }

    /**
     * Returns the URL of the first item in the first group whose quality matches. A matching group
     * with no items is passed over. No match, a null info or name, or any exception gives
     * videoUrl.
     */
    private String resolveUrl(String quality) {
        try {
            if (info != null && quality != null) {
                ArrayList groups = info.getQualityGroups();
                for (Iterator git = groups.iterator(); git.hasNext();) {
                    QualityGroup group = (QualityGroup) git.next();
                    if (quality.equals(group.getQuality())) {
                        for (Iterator it = group.getItems().iterator(); it.hasNext();) {
                            return ((QualityItem) it.next()).getUrl();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // do nothing
        }

        return videoUrl;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    public final boolean isM3u8() {
        // Lowercased first, so .M3U8 matches too. The test is a substring search anywhere in the
        // URL, query included.
        String url = videoUrl.toLowerCase();
        return url.contains(".m3u8");
    }

    public final int getVideoType() {
        return videoType;
    }

    public final int getClientMode() {
        return clientMode;
    }

    public final boolean hasMultipleQualities() {
        // This and hasQualityChoice test the same thing: two or more kept names.
        return qualityList.size() >= 2;
    }

    public final boolean hasSuperQuality() {
        // Counts entries only. Three kept names, when none repeats, means normal, high and super
        // all exist.
        return qualityList.size() >= 3;
    }

    public final boolean hasQualityChoice() {
        return qualityList.size() > 1;
    }

    public final void setSn(String sn) {
        this.sn = sn;
    }

    public final String getSn() {
        return this.sn;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final void setMarketData(String marketData) {
        this.marketData = marketData;
    }

    public final String getMarketData() {
        return this.marketData;
    }

    public final void setVpsServerUrl(String vpsServerUrl) {
        this.vpsServerUrl = vpsServerUrl;
    }

    public final String getVpsServerUrl() {
        return this.vpsServerUrl;
    }
}
