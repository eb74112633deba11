package com.uc.browser.mediaplayer;

/**
 * Case numbers of the player's icon switches by state: PLAY_STATE 1 play icon, 2 pause icon;
 * VOLUME_LEVEL 1 large, 2 small, 3 mute.
 */
final class SwitchMaps {
    static final int[] PLAY_STATE = { 1, 2 };
    static final int[] VOLUME_LEVEL = { 1, 2, 3 };

    private SwitchMaps() {
    }
}
