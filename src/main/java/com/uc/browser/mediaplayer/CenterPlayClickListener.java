package com.uc.browser.mediaplayer;

import android.view.View;

/**
 * Plays again: a paused engine resumes; after a stop that released the engine, a new one is
 * built and starts from the kept position.
 */
final class CenterPlayClickListener implements View.OnClickListener {
    private final UcMediaPlayer player;

    CenterPlayClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    public final void onClick(View v) {
        if (player.player != null && player.prepared) {
            player.onPlayStart();
        } else {
            player.centerPlayButton.setVisibility(View.GONE);
            player.showLoading();
            player.initPlayer();
        }
    }
}
