/*
 * Defines the playback calls a player view makes on a video engine, and stores the seven listeners
 * a subclass reports events to. Each setter overwrites one protected field, so only one listener
 * of each kind is kept and passing null clears it. Subclasses supply every playback method and
 * read these fields when they report events.
 */
package unnamed;

import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * A video player the media player view drives (the system player or the Vitamio one). It holds
 * the listeners; a null listener is not called.
 */
public abstract class PlayerEngine {
    protected OnBufferingUpdateListener bufferingUpdateListener;
    protected OnCompletionListener completionListener;
    protected OnErrorListener errorListener;
    protected OnInfoListener infoListener;
    protected OnPreparedListener preparedListener;
    protected OnStatListener statListener;
    protected OnVideoSizeChangedListener videoSizeChangedListener;

    /**
     * Replaces any earlier listener; every setter below works the same way.
     */
    public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    public final void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public final void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public final void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public final void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public final void setOnStatListener(OnStatListener listener) {
        statListener = listener;
    }

    public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    /**
     * Can throw IOException, so a caller must handle a source that cannot be opened.
     */
    public abstract void setDataSource(String url) throws IOException;

    public abstract void setDisplay(SurfaceHolder holder);

    /**
     * Returns nothing, so the prepared listener is the only way this class offers to learn when
     * preparation is done.
     */
    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(int msec);

    public abstract int getDuration();

    public abstract int getCurrentPosition();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void reset();

    /**
     * Each engine decides what release frees; nothing here stops later calls on a released engine.
     */
    public abstract void release();
}
