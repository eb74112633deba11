package com.uc.browser.mediaplayer;

import android.view.View;

/** Picks a quality from the list: -1 low (the origin URL), 0 normal, 1 high, 2 super. */
final class QualityClickListener implements View.OnClickListener {
    private final UcMediaPlayer player;
    private final int quality;

    QualityClickListener(UcMediaPlayer player, int quality) {
        this.player = player;
        this.quality = quality;
    }

    public final void onClick(View v) {
        player.qualityLayout.setVisibility(View.GONE);
        UcMediaPlayer.switchQuality(player, quality);
    }
}
