package com.uc.browser.mediaplayer;

import android.view.View;

/**
 * Ends a stall that lasted 30 s (armed by showLoading) as a network timeout: the error is
 * reported and, as an engine does after an unhandled error, playback completes (onCompletion
 * stops in place and keeps the position).
 */
final class LoadingTimeoutTask implements Runnable {
    private final UcMediaPlayer player;

    LoadingTimeoutTask(UcMediaPlayer player) {
        this.player = player;
    }

    public final void run() {
        if (player.playing && player.loadingView.getVisibility() == View.VISIBLE) {
            player.mediaError = true;
            if (!player.onError(ErrorCodes.NETWORK_TIMEOUT)) {
                player.onCompletion();
            }
        }
    }
}
