package com.uc.browser.mediaplayer;

import unnamed.PlayerEngine;

/** Releases an engine the player has let go (run on a thread of its own by releaseAsync). */
final class ReleaseTask implements Runnable {
    private final UcMediaPlayer player;
    private final PlayerEngine engine;

    ReleaseTask(UcMediaPlayer player, PlayerEngine engine) {
        this.player = player;
        this.engine = engine;
    }

    public final void run() {
        player.releasePlayer(engine);
    }
}
