package com.uc.browser.mediaplayer;

import android.view.View;

/** A tap on the video shows the controls, or hides them when shown. */
final class SurfaceClickListener implements View.OnClickListener {
    private final UcMediaPlayer player;

    SurfaceClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    public final void onClick(View v) {
        if (player.isControlsShown()) {
            player.hideControls();
        } else {
            player.showControls();
        }
    }
}
