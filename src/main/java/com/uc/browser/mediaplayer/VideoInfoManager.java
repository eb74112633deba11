/*
 * Process-wide cache of VideoInfo objects keyed by video URL, plus helpers that move a VideoInfo
 * to and from intent extras. parseIntent reads the launch extras into the cached entry for the
 * URL, or into a new one, and stores it. putVideoExtras writes the same keys back, so an intent it
 * fills parses again into the same values. Entries stay until removeVideoInfo drops them.
 * currentVideoUrl is held beside the cache, and none of the other methods read it.
 */
package com.uc.browser.mediaplayer;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.util.Hashtable;

import unnamed.WhiteListManager;

/**
 * 视频信息管理类。<br>
 * 管理视频的基本信息，例如视频文件名称，视频播放的位置。
 * 视频播放位置的管理，只在一次播放过程中有效，若播放同一文件重新开始，将从原点开始播放。
 */
public final class VideoInfoManager {
    /**
     * Created lazily by getInstance, with no locking.
     */
    private static VideoInfoManager instance = null;

    /** 视频播放的基本信息 */
    private Hashtable videoInfos = null;

    private String currentVideoUrl = null;

    /**
     * 私有构造器。
     */
    private VideoInfoManager() {
        videoInfos = new Hashtable();
    }

    /**
     * 如果已经有实例，直接返回。
     * 
     * @return 已经有实例，返回实例。若无，创建新实例并返回。
     */
    public static final VideoInfoManager getInstance() {
        if (instance == null) {
            instance = new VideoInfoManager();
        }
        return instance;
    }

    public final String getCurrentVideoUrl() {
        return currentVideoUrl;
    }

    public final void setCurrentVideoUrl(String currentVideoUrl) {
        this.currentVideoUrl = currentVideoUrl;
    }

    /**
     * 检查当前的UC强制全屏播放. 特定的广告，在这里过滤.
     * 
     * @return true则表示支持
     */
    public static boolean isPlaybackSupported(String videoUrl) {
        // False for URLs that WhiteListManager flags as video ads, and below Android 4.0.
        boolean result = true;
        WhiteListManager wlm = WhiteListManager.getInstance();
        if (wlm.isVideoAd(videoUrl)) {
            result = false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // 2.2,2.3
            result = false;
        }
        return result;
    }

    /**
     * 获取视频已保存的播放位置。
     * 如果当前视频已经播放过。再次打开该视频，在videoPosition的基础上播放。
     * 
     * @param videoUrl
     * @return position
     */
    public final int getVideoPosition(String videoUrl) {
        int position = 0;
        // Empty or null URLs, and URLs never cached, give 0.
        if (TextUtils.isEmpty(videoUrl)) {
            return position;
        }
        VideoInfo info = (VideoInfo) videoInfos.get(videoUrl);
        if (info != null) {
            position = info.getPosition();
        }
        return position;
    }

    /**
     * Dereferences the intent directly, so it must not be null. Each extra read here is written by
     * putVideoExtras under the same key.
     */
    public final VideoInfo parseIntent(Intent intent) {
        String videoUrl = intent.getStringExtra("video_url");
        String originUri = intent.getStringExtra("video_origin_uri");
        String pageUrl = intent.getStringExtra("page_url");
        String title = intent.getStringExtra("video_title");
        int position = intent.getIntExtra("video_position", 0);
        String userAgent = intent.getStringExtra("video_ua");
        String referrer = intent.getStringExtra("video_referrer");
        String cookie = intent.getStringExtra("video_cookie");
        // When extras are absent, the defaults are type 2 (not live), quality -1 (origin URI),
        // video_from -1, and download allowed.
        int videoType = intent.getIntExtra("video_type", 2);
        int clientMode = intent.getIntExtra("client_mode", 0);
        boolean supportApollo = intent.getBooleanExtra("support_apollo", false);
        int quality = intent.getIntExtra("video_quality", -1);
        int videoFrom = intent.getIntExtra("video_from", -1);
        boolean downloadable = intent.getBooleanExtra("video_download", true);
        boolean vpsQuality = intent.getBooleanExtra("video_vps_quality", false);
        boolean vpsRtsp = intent.getBooleanExtra("video_vps_rtsp", false);
        String sn = intent.getStringExtra("video_sn");
        String language = intent.getStringExtra("video_current_language");
        String marketData = intent.getStringExtra("video_market_data");
        String vpsServerUrl = intent.getStringExtra("video_vps_server_url");
        int apolloUpdateState = intent.getIntExtra("apollo_update_state", 0);
        VideoInfo vi = null;
        // An existing entry for the URL is reused. Data set only outside this method, such as the
        // QualityInfo from setInfo, therefore survives a second launch for the same URL.
        if (!TextUtils.isEmpty(videoUrl)) {
            vi = (VideoInfo) videoInfos.get(videoUrl);
        }
        if (vi == null) {
            vi = new VideoInfo();
        }
        // The intent's position always overwrites the cached one, with 0 when the extra is absent.
        // A resume position therefore comes only from the caller's video_position.
        vi.setPosition(position);

        vi.setVideoUrl(videoUrl);
        vi.setPageUrl(pageUrl);
        vi.setTitle(title);
        vi.setUserAgent(userAgent);
        vi.setVideoType(videoType);
        vi.setClientMode(clientMode);
        vi.setReferrer(referrer);
        vi.setCookie(cookie);
        vi.setSupportApollo(supportApollo);
        vi.setQuality(quality);
        vi.setVideoFrom(videoFrom);
        vi.setDownloadable(downloadable);
        vi.setOriginUri(originUri);
        vi.setVpsQuality(vpsQuality);
        vi.setVpsRtsp(vpsRtsp);
        vi.setSn(sn);
        vi.setLanguage(language);
        vi.setMarketData(marketData);
        vi.setVpsServerUrl(vpsServerUrl);
        vi.setApolloUpdateState(apolloUpdateState);
        videoInfos.put(videoUrl, vi);

        return vi;
    }

    public final VideoInfo removeVideoInfo(String videoUrl) {
        // Hashtable rejects null keys, hence the early null return.
        if (videoUrl == null) {
            return null;
        }
        return (VideoInfo) videoInfos.remove(videoUrl);
    }

    /**
     * 获取某个url的视频信息。
     * 
     * @param videoUrl
     * @return 存在，返回VideoInfo，未加载返回null。
     */
    public final VideoInfo getVideoInfo(String videoUrl) {
        // Empty or null URLs give null without touching the table.
        if (!TextUtils.isEmpty(videoUrl)) {
            return (VideoInfo) videoInfos.get(videoUrl);
        }
        return null;
    }

    /**
     * Does nothing when the URL is not cached, leaving the intent unchanged.
     */
    public final void applyToIntent(String videoUrl, Intent intent) {
        VideoInfo videoInfo = getVideoInfo(videoUrl);
        if (videoInfo != null) {
            putVideoExtras(intent, videoUrl, videoInfo);
        }
    }

    public static void putVideoExtras(Intent intent, String videoUrl, VideoInfo videoInfo) {
        // All three must be present; otherwise the intent is left untouched with no error. The URL
        // written is the argument, not the info's own videoUrl. The QualityInfo and the kept
        // quality names are not carried.
        if (intent != null && !TextUtils.isEmpty(videoUrl) && videoInfo != null) {
            intent.putExtra("video_url", videoUrl);
            intent.putExtra("video_origin_uri", videoInfo.getOriginUri());
            intent.putExtra("video_title", videoInfo.getTitle());
            intent.putExtra("video_position", videoInfo.getPosition());
            intent.putExtra("video_ua", videoInfo.getUserAgent());
            intent.putExtra("video_referrer", videoInfo.getReferrer());
            intent.putExtra("video_cookie", videoInfo.getCookie());
            intent.putExtra("video_type", videoInfo.getVideoType());
            intent.putExtra("client_mode", videoInfo.getClientMode());
            intent.putExtra("support_apollo", videoInfo.isSupportApollo());
            intent.putExtra("page_url", videoInfo.getPageUrl());
            intent.putExtra("video_quality", videoInfo.getQuality());
            intent.putExtra("video_from", videoInfo.getVideoFrom());
            intent.putExtra("video_download", videoInfo.isDownloadable());
            intent.putExtra("video_vps_quality", videoInfo.isVpsQuality());
            intent.putExtra("video_vps_rtsp", videoInfo.isVpsRtsp());
            intent.putExtra("video_sn", videoInfo.getSn());
            intent.putExtra("video_current_language", videoInfo.getLanguage());
            intent.putExtra("video_market_data", videoInfo.getMarketData());
            intent.putExtra("video_vps_server_url", videoInfo.getVpsServerUrl());
            intent.putExtra("apollo_update_state", videoInfo.getApolloUpdateState());
        }
    }
}
