package com.uc.browser.mediaplayer;

import android.view.View;

/** Switches between the screen-filling and the video's own size. */
final class SwitchScreenClickListener implements View.OnClickListener {
    private final UcMediaPlayer player;

    SwitchScreenClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    public final void onClick(View v) {
        UcMediaPlayer.toggleScreenMode(player);
    }
}
