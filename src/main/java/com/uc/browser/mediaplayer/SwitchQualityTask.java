package com.uc.browser.mediaplayer;

/**
 * Second half of a quality switch (the first, finishPlayback, destroyed the current controller):
 * a new controller plays the same video info, now at its new quality, from the kept position.
 */
final class SwitchQualityTask implements Runnable {
    private final UcMediaPlayer player;

    SwitchQualityTask(UcMediaPlayer player) {
        this.player = player;
    }

    public final void run() {
        UcMediaPlayerActivity activity = UcMediaPlayerActivity.instance;
        activity.controller = new MediaPlayerController(activity, player.videoInfo);
    }
}
