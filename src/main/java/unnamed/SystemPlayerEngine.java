/*
 * Adapts android.media.MediaPlayer to PlayerEngine: playback calls go straight to the wrapped
 * player, and the player's callbacks come back through this object. Each callback is forwarded to
 * the matching inherited listener field, and only when that field is set. A dropped callback is
 * not replayed, so listeners should be set before playback starts. Listeners get this engine
 * rather than the MediaPlayer.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The PlayerEngine over android.media.MediaPlayer. Errors reach the listener as one code: the
 * "what" for a dead media server, else the "extra" detail (e.g. MEDIA_ERROR_IO) when there is one.
 */
public class SystemPlayerEngine extends PlayerEngine implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {
    private final MediaPlayer player;

    public SystemPlayerEngine() {
        this(new MediaPlayer());
    }

    /**
     * Registering for all six callbacks replaces any listeners already set on the given player, so
     * every event passes through this engine.
     */
    protected SystemPlayerEngine(MediaPlayer player) {
        this.player = player;
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnPreparedListener(this);
        player.setOnVideoSizeChangedListener(this);
    }

    public void setDataSource(String url) throws IOException {
        player.setDataSource(url);
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    /**
     * Needs setDataSource first; the result arrives later through onPrepared.
     */
    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public void reset() {
        player.reset();
    }

    public void release() {
        player.release();
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (bufferingUpdateListener != null) {
            bufferingUpdateListener.onBufferingUpdate(percent);
        }
    }

    public void onCompletion(MediaPlayer mp) {
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        // With what MEDIA_ERROR_UNKNOWN and extra MEDIA_ERROR_IO, the code is MEDIA_ERROR_IO; with
        // extra 0, or when the server died, the code is what.
        int code = what != MediaPlayer.MEDIA_ERROR_SERVER_DIED && extra != 0 ? extra : what;
        // Returning false, including when no listener is set, lets MediaPlayer go on to call
        // onCompletion.
        return errorListener != null && errorListener.onError(code);
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return infoListener != null && infoListener.onInfo(what, extra);
    }

    public void onPrepared(MediaPlayer mp) {
        if (preparedListener != null) {
            // Passes this engine, so the listener can call PlayerEngine methods such as start.
            preparedListener.onPrepared(this);
        }
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (videoSizeChangedListener != null) {
            videoSizeChangedListener.onVideoSizeChanged(this);
        }
    }
}
