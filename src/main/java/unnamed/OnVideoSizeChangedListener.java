package unnamed;

/** Told that the video size of a PlayerEngine is known or changed. */
public interface OnVideoSizeChangedListener {
    void onVideoSizeChanged(PlayerEngine engine);
}
