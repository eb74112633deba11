package unnamed;

/** Told that a PlayerEngine is ready to start. */
public interface OnPreparedListener {
    void onPrepared(PlayerEngine engine);
}
