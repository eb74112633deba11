/*
 * A tap hides the tip, reports the download action through the player's callback, then broadcasts
 * the playing URL together with the page URL, user agent and cookie.
 */
package com.uc.browser.mediaplayer;

import android.view.View;

/** Hands the playing video to the browser's downloads (com.uc.media.DOWNLOADVIDEO). */
final class DownloadClickListener implements View.OnClickListener {
    private final UcMediaPlayer player;

    DownloadClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    public final void onClick(View v) {
        VideoInfo info = player.videoInfo;
        // The tip hidden here is the one PlayerHandler message 7 shows.
        player.downloadToast.setVisibility(View.GONE);
        player.callback.handleAction(MediaPlayerController.ACTION_DOWNLOAD);
        player.callback.sendDownloadBroadcast(player.getUrl(), info.getPageUrl(), info.getUserAgent(), info.getCookie());
    }
}
