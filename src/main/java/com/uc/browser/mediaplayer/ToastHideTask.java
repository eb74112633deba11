package com.uc.browser.mediaplayer;

import android.view.View;

/** Hides the download tip; posted once, 5 s after the video is prepared. */
final class ToastHideTask implements Runnable {
    private final UcMediaPlayer player;

    ToastHideTask(UcMediaPlayer player) {
        this.player = player;
    }

    public final void run() {
        player.downloadToast.setVisibility(View.GONE);
        UcMediaPlayer.clearToastHideTask(player);
    }
}
