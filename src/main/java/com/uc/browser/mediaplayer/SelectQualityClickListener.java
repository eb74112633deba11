/*
 * Each tap flips the quality list between visible and gone, whichever it was, and either way then
 * calls the player's scheduleHideControls.
 */
package com.uc.browser.mediaplayer;

import android.view.View;

/** Opens or closes the quality list. */
final class SelectQualityClickListener implements View.OnClickListener {
    private final UcMediaPlayer player;

    SelectQualityClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    public final void onClick(View v) {
        boolean shown = player.qualityLayout.getVisibility() == View.VISIBLE;
        player.qualityLayout.setVisibility(shown ? View.GONE : View.VISIBLE);
        player.scheduleHideControls();
    }
}
