package unnamed;

/** Told that a PlayerEngine reached the end of its source (or stopped after an error). */
public interface OnCompletionListener {
    void onCompletion();
}
