package unnamed;

/** Told how much of the stream a PlayerEngine has buffered. */
public interface OnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
