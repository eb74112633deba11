package com.uc.browser.mediaplayer;

import android.media.MediaPlayer;

/** The engine error codes UcMediaPlayer.onError tells apart (as SystemPlayerEngine passes them). */
final class ErrorCodes {
    /** The media server died: the browser reloads the page and offers the video again. */
    static final int NEED_REFRESH = MediaPlayer.MEDIA_ERROR_SERVER_DIED;
    static final int NETWORK_ERROR = MediaPlayer.MEDIA_ERROR_IO;
    static final int NETWORK_TIMEOUT = MediaPlayer.MEDIA_ERROR_TIMED_OUT;

    private ErrorCodes() {
    }
}
