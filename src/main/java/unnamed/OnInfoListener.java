package unnamed;

/** Told of a PlayerEngine event, e.g. 901 with the download speed in bytes/s as extra. */
public interface OnInfoListener {
    boolean onInfo(int what, int extra);
}
