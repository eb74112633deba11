package com.uc.browser.mediaplayer;

import android.view.View;

/** Pauses while playing; else plays as the centre button does. */
final class PlayPauseClickListener implements View.OnClickListener {
    private final UcMediaPlayer player;

    PlayPauseClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    public final void onClick(View v) {
        if (player.playing) {
            player.onPlayStop();
        } else {
            player.centerPlayButton.performClick();
        }
    }
}
