/*
 * Singleton receiver registered at runtime that turns seven media-player broadcast actions into
 * browser behavior. Those actions cover a crash, a stat sample, a refresh, a local-file error, an
 * online error, a network error and a video download. Every action is ignored unless a
 * BrowserController instance exists. Most branches refresh the current view first and then show a
 * dialog, a toast or the player. The download branch instead posts a positional parameter array to
 * BrowserController.
 */
package com.uc.bordcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.uc.browser.BrowserController;
import com.uc.browser.mediaplayer.VideoInfoManager;

import unnamed.MessageIds;
import unnamed.StatCollector;

public class MediaPlayerBroadcastReceiver extends BroadcastReceiver {

    private static MediaPlayerBroadcastReceiver instance = null;
    private IntentFilter filter = null;
    private Context context = null;

    /**
     * Senders must use these action strings exactly as spelled here, since matching is by exact
     * string.
     */
    private MediaPlayerBroadcastReceiver() {
        filter = new IntentFilter();
        filter.addAction("com.uc.media.CARSH");
        filter.addAction("com.uc.media.STAT");
        filter.addAction("com.uc.media.REFRUSH");
        filter.addAction("com.uc.media.HANDLEERRORLOCALVIDEO");
        filter.addAction("com.uc.media.ONLINEERROR");
        filter.addAction("com.uc.media.NETWORKERROR");
        filter.addAction("com.uc.media.DOWNLOADVIDEO");
    }

    public static MediaPlayerBroadcastReceiver getInstance() {
        if (null == instance)
            instance = new MediaPlayerBroadcastReceiver();
        return instance;
    }

    public final void register(Context cxt) {
        try {
            context = cxt;
            // On API 33 and above the receiver is registered as not exported, so broadcasts from
            // other apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= 33) {
                cxt.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                cxt.registerReceiver(this, filter);
            }
        } catch (Exception e) {
        }
    }

    public final void unregister() {
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context cxt, Intent intent) {
        BrowserController browser = BrowserController.getInstance();
        if (null != intent && null != browser) {
            String action = intent.getAction();
            // Records the crashed video's URL, lets VideoInfoManager read the rest of the intent,
            // then refreshes the view and shows a confirmation dialog.
            if ("com.uc.media.CARSH".equals(action)) {
                String videoUrl = intent.getStringExtra("video_url");
                VideoInfoManager vm = VideoInfoManager.getInstance();
                vm.setCurrentVideoUrl(videoUrl);
                vm.parseIntent(intent);
                browser.refreshCurrentView();
                browser.showConfirmationDialog();
            } else if ("com.uc.media.STAT".equals(action)) {
                StatCollector.recordSample(intent.getStringExtra("video_stat"));
            } else if ("com.uc.media.REFRUSH".equals(action)) {
                browser.refreshCurrentView();
                browser.showPlayerDialog(intent.getStringExtra("video_url"));
            } else if ("com.uc.media.HANDLEERRORLOCALVIDEO".equals(action)) {
                browser.refreshCurrentView();
                String videoPath = intent.getStringExtra("video_url");
                // A true "uvideo_type" shows an error toast; otherwise the same local path is
                // reopened in the player with true as the second argument.
                boolean uVideoType = intent.getBooleanExtra("uvideo_type", false);
                if (uVideoType) {
                    browser.showErrorToast();
                } else {
                    browser.openPlayer(videoPath, true);
                }
            } else if ("com.uc.media.ONLINEERROR".equals(action)) {
                browser.refreshCurrentView();
                browser.showSaveSuccessToast();
            } else if ("com.uc.media.NETWORKERROR".equals(action)) {
                browser.refreshCurrentView();
                browser.showInfoToast();
            } else if ("com.uc.media.DOWNLOADVIDEO".equals(action)) {
                String url = intent.getStringExtra("video_url");
                String referer = intent.getStringExtra("video_referrer");
                String cookie = intent.getStringExtra("video_cookie");
                String fileName = intent.getStringExtra("video_title");
                String ua = intent.getStringExtra("video_ua");
                // Fixed positional layout of ten slots, read by whatever handles DOWNLOAD_VIDEO.
                // Slot 0 holds the URL, 1 the referrer, 2 the cookie, 3 the title, 4 the source
                // tag and 7 the user agent; slots 5, 6, 8 and 9 stay null.
                String[] params = new String[10];
                params[3] = fileName;
                params[1] = referer;
                params[0] = url;
                params[2] = cookie;
                params[7] = ua;
                params[4] = "down:mediaplayer";
                BrowserController.postMessage(MessageIds.DOWNLOAD_VIDEO, params);
            }
        }
    }

}
