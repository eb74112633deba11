package com.uc.browser.mediaplayer;

/** The volume icon levels (1-based, as SwitchMaps.VOLUME_LEVEL is indexed). */
final class VolumeLevel {
    static final int LARGE = 1;
    static final int SMALL = 2;
    static final int MUTE = 3;

    private VolumeLevel() {
    }
}
