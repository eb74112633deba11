package com.uc.browser.mediaplayer;

/** What the play/pause button offers (1-based, as SwitchMaps.PLAY_STATE is indexed). */
final class PlayState {
    static final int PLAY = 1;
    static final int PAUSE = 2;

    private PlayState() {
    }
}
