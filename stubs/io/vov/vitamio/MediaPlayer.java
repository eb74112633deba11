package io.vov.vitamio;

import android.content.Context;

/**
 * Stand-in for the Vitamio library's player (outside code, not on a registry). The native player
 * is not rebuilt: this plays through android.media.MediaPlayer, with Vitamio's constructor form.
 */
public class MediaPlayer extends android.media.MediaPlayer {
    /** Info event carrying the download speed (bytes/s) as its extra. */
    public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

    public MediaPlayer(Context context) {
        super();
    }
}
