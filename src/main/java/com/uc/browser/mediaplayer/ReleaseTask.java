package com.uc.browser.mediaplayer;

/** Releases the player's engine (run on a thread of its own by releaseAsync). */
final class ReleaseTask implements Runnable {
    private final UcMediaPlayer player;

    ReleaseTask(UcMediaPlayer player) {
        this.player = player;
    }

    public final void run() {
        player.releasePlayer();
    }
}
