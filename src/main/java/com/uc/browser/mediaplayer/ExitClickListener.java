package com.uc.browser.mediaplayer;

import android.view.View;

/** Closes the player, as the back key does. */
final class ExitClickListener implements View.OnClickListener {
    private final UcMediaPlayer player;

    ExitClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    public final void onClick(View v) {
        player.markCompleted();
    }
}
