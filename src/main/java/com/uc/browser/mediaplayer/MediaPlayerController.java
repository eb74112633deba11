/*
 * Owns one player screen. It sets up the activity window, inflates the player view, attaches a
 * VideoInfo taken from the launch intent or given by the caller, and registers a receiver for
 * clock and battery updates. The hosting activity and the player then call handleAction with the
 * ACTION_ codes. The switch routes each code to player methods, to result intents returned to
 * ActivityBrowser, or to broadcasts. The receiver stays registered until ACTION_DESTROY removes
 * it, so that action may come only once per controller.
 */
package com.uc.browser.mediaplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.uc.browser.ActivityBrowser;
import com.uc.browser1042.handler400.R;

import unnamed.PlayerConfig;
import unnamed.VideoInfoRequester;

/**
 * 视频播放控制器。<br>
 * 在播放控制器中，一部分实在播放过程中的用户交互，例如进度条拖动，点击播放等，
 * 还有一部分来自播放器的直接调用。
 */
public final class MediaPlayerController {
    /**
     * 播放停止，当前的POSITION保存。
     */
    public static final int ACTION_STOP = 1;

    /**
     * 播放崩溃，发送崩溃广播。
     */
    public static final int ACTION_CRASH = 2;

    /**
     * 播放出错，回传当前信息并退出播放器。
     */
    static final int ACTION_FAIL2VP = 3;

    /**
     * 点击下载按钮。
     */
    public static final int ACTION_DOWNLOAD = 7;

    /**
     * 增大音量。
     */
    public static final int ACTION_INC_VOLUME = 9;

    /**
     * 减小音量。
     */
    public static final int ACTION_DEC_VOLUME = 10;

    /**
     * 正常退出。
     */
    public static final int ACTION_NORMAL_CLOSE = 11;

    /**
     * 生命周期，onDestory，关闭播放器
     */
    public static final int ACTION_DESTROY = 12;

    /**
     * 生命周期，onPause
     */
    public static final int ACTION_PLAY_STOP = 13;

    /**
     * 暂停系统音乐播放。
     */
    public static final int ACTION_PAUSE_MUSIC = 14;

    /**
     * 通知播放器onStart。
     */
    public static final int ACTION_ONSTART = 16;

    /**
     * Created during field initialization, before player is assigned. It reads player only when a
     * broadcast arrives, which is after registerReceivers.
     */
    private BroadcastReceiver statusReceiver = new BatteryReceiver(this);

    /**
     * Shared instance whose cache parseIntent fills.
     */
    private VideoInfoManager videoInfoManager;

    private Activity activity;
    /**
     * Package-visible, and BatteryReceiver reads it directly. Both constructors set it right after
     * inflation.
     */
    UcMediaPlayer player;

    /**
     * 视频播放控制器。 根据启动Intent进入播放器主界面 .
     * 
     * @param activity
     *            启动应用实例
     */
    public MediaPlayerController(Activity activity) {
        this.activity = activity;
        StatsReporter.start(this.activity);
        // Window flags and the no-title feature are set before setContentView, because
        // requestWindowFeature throws once content has been added.
        this.activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoInfoManager = VideoInfoManager.getInstance();
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        // Inflated without a parent. setContentView below then makes it the whole screen.
        player = (UcMediaPlayer) inflater.inflate(R.layout.uc_media_palyer, null);
        // parseIntent also caches the info under the intent's video URL.
        player.attach(this, videoInfoManager.parseIntent(this.activity.getIntent()));
        this.activity.setContentView(player);
        player.setStartPosition();

        PreferenceStore store = PreferenceStore.getInstance();
        store.putAndCommit("_ippc", "1");

        StatsReporter.report("v12");
        registerReceivers();

        if (player.getVideoInfo().isLive()) {
            StatsReporter.report("v01");
        }

        if (player.getVideoInfo() != null && player.getVideoInfo().isVpsQuality()) {
            StatsReporter.report("vps_4");
        }

        // The returned instance is discarded. The request itself goes through the static request
        // method, with the player passed as the last argument.
        VideoInfoRequester.getInstance();
        VideoInfoRequester.request(player.getVideoUrl(), player.getVideoInfo().getPageUrl(), player.getVideoInfo(), player);
    }

    /**
     * 视频播放控制器。 使用已有的视频信息播放。
     * 
     * @param activity
     *            启动应用实例
     * @param videoInfo
     *            播放视频
     */
    public MediaPlayerController(Activity activity, VideoInfo videoInfo) {
        // Unlike the intent-based constructor, this one sets no window flags, starts no
        // StatsReporter session, writes no preference and sends no info request. The info is
        // attached as given, without going through the manager's cache.
        this.activity = activity;
        videoInfoManager = VideoInfoManager.getInstance();
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        player = (UcMediaPlayer) inflater.inflate(R.layout.uc_media_palyer, null);
        player.attach(this, videoInfo);
        this.activity.setContentView(player);
        player.setStartPosition();

        StatsReporter.report("v12");
        registerReceivers();
        if (player.getVideoInfo().isLive()) {
            StatsReporter.report("v01");
        }
    }

    /**
     * 注册电量和时间广播．
     */
    private void registerReceivers() {
        // 注册电池消息接收,用于实现电量显示功能。
        IntentFilter filter = new IntentFilter();
        // Both actions reach only receivers registered at run time. ACTION_BATTERY_CHANGED is
        // sticky, so registering delivers the current battery state at once and the icon is set
        // without waiting for a change.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        this.activity.registerReceiver(statusReceiver, filter);
    }

    /**
     * 标记播放结束已上报。
     */
    public final void markInterrupted() {
        // The activity calls this on the back key, just before the normal close.
        player.reportedEnd = true;
    }

    /**
     * 播放器动作响应.<br>
     * 处理播放器播放过程中发生的一些事件，或者用户操作。
     * 
     * @param action
     */
    public final void handleAction(int action) {
        // Codes with no case here are ignored. Each result code passed to setResult equals the
        // action constant that produces it: 1 for stop, 3 for failure and 11 for normal close.
        switch (action) {
        case MediaPlayerController.ACTION_STOP:
            // 保存当前播放的进度，回传给浏览器。
            StatsReporter.stop(this.activity);
            Intent intent = new Intent(activity, ActivityBrowser.class);
            // The info in hand is written, since the play URL may differ from the cache key.
            VideoInfoManager.putVideoExtras(intent, player.getUrl(), player.getVideoInfo());
            // Unlike the failure and close cases, this case does not call finish.
            activity.setResult(1, intent);
            break;
        case MediaPlayerController.ACTION_CRASH:
            // 播放崩溃，发送广播。
            intent = new Intent();
            // setPackage limits delivery to receivers in this app's own package.
            intent.setAction("com.uc.media.CARSH");
            intent.setPackage(activity.getPackageName());
            VideoInfoManager.putVideoExtras(intent, player.getUrl(), player.getVideoInfo());
            StatsReporter.report("v07");
            if (player.isUsingVitamio()) {
                StatsReporter.report("a_crash");
            }
            activity.sendBroadcast(intent);
            break;
        case MediaPlayerController.ACTION_FAIL2VP:
            // 播放出错，回传当前信息并退出。
            StatsReporter.stop(this.activity);
            intent = new Intent(activity, ActivityBrowser.class);
            VideoInfoManager.putVideoExtras(intent, player.getUrl(), player.getVideoInfo());
            activity.setResult(3, intent);
            // setResult comes before finish, because a result set after finishing is not
            // delivered.
            activity.finish();
            break;
        case MediaPlayerController.ACTION_DOWNLOAD:
            // 点击视频下载。
            StatsReporter.report("v04");
            break;
        case MediaPlayerController.ACTION_INC_VOLUME:
            // 增大音量
            player.increaseVolume();
            break;
        case MediaPlayerController.ACTION_DEC_VOLUME:
            // 减小音量
            player.decreaseVolume();
            break;
        case MediaPlayerController.ACTION_NORMAL_CLOSE:
            // 用户点击退出播放， 停止播放。
            player.onUserExit();
            player.hideSurface();
            // 回传position .
            intent = new Intent(activity, ActivityBrowser.class);
            VideoInfoManager.putVideoExtras(intent, player.getUrl(), player.getVideoInfo());
            activity.setResult(11, intent);

            // notifyState receives 3 here, while the activity's onPause passes 2.
            PlayerConfig.notifyState(3);
            activity.finish();
            break;
        case MediaPlayerController.ACTION_DESTROY:
            // 注销广播并释放播放器
            activity.unregisterReceiver(statusReceiver);
            player.releaseAsync();
            break;
        case MediaPlayerController.ACTION_PLAY_STOP:
            // 停止播放
            player.onPlayStop();
            break;
        case MediaPlayerController.ACTION_PAUSE_MUSIC:
            // 暂停系统音乐播放
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            this.activity.sendBroadcast(i);
            break;
        case MediaPlayerController.ACTION_ONSTART:
            player.onStart();
            break;
        }
    }

    /**
     * Builds the download request from the arguments plus the current title. The page URL travels
     * under the video_referrer key, and only receivers in this package get it.
     */
    public final void sendDownloadBroadcast(String videoUrl, String pageUrl, String uaString,
            String cookie) {
        Intent intent = new Intent();
        intent.setAction("com.uc.media.DOWNLOADVIDEO");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("video_title", player.getVideoInfo().getTitle());
        intent.putExtra("video_ua", uaString);
        intent.putExtra("video_referrer", pageUrl);
        intent.putExtra("video_cookie", cookie);
        activity.sendBroadcast(intent);
    }

    /**
     * Asks receivers in this package to refresh the given URL. The action string is used as
     * spelled and must match the receiver's filter.
     */
    public final void sendRefreshBroadcast(String url) {
        Intent intent = new Intent();
        intent.setAction("com.uc.media.REFRUSH");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("video_url", url);
        activity.sendBroadcast(intent);
    }

    /**
     * The boolean travels under the key uvideo_type.
     */
    public final void sendLocalErrorBroadcast(String url, boolean canVitamio) {
        Intent intent = new Intent();
        intent.setAction("com.uc.media.HANDLEERRORLOCALVIDEO");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("video_url", url);
        intent.putExtra("uvideo_type", canVitamio);
        activity.sendBroadcast(intent);
    }

    /**
     * Sent with no extras and no package filter, as is the network error broadcast below.
     */
    public final void sendOnlineErrorBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.uc.media.ONLINEERROR");
        activity.sendBroadcast(intent);
    }

    public final void sendNetworkErrorBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.uc.media.NETWORKERROR");
        activity.sendBroadcast(intent);
    }
}
