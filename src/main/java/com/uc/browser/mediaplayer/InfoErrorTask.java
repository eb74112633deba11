package com.uc.browser.mediaplayer;

import android.view.View;

/** The video's qualities could not be had: the quality list closes. */
final class InfoErrorTask implements Runnable {
    private final UcMediaPlayer player;

    InfoErrorTask(UcMediaPlayer player) {
        this.player = player;
    }

    public final void run() {
        player.qualityLayout.setVisibility(View.GONE);
    }
}
