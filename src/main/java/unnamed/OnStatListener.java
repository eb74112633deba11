package unnamed;

/** Receives the stat keys a PlayerEngine counts. */
public interface OnStatListener {
    void onStat(String msg);
}
