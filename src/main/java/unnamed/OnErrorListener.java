package unnamed;

/** Told of a PlayerEngine error; false lets the engine go on to onCompletion. */
public interface OnErrorListener {
    boolean onError(int what);
}
