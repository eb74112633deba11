package com.uc.browser.mediaplayer;

/** The video's qualities arrived: the quality choices are offered as they now stand. */
final class InfoReadyTask implements Runnable {
    private final UcMediaPlayer player;

    InfoReadyTask(UcMediaPlayer player) {
        this.player = player;
    }

    public final void run() {
        player.updateQualityUi(player.videoInfo.getQuality());
    }
}
