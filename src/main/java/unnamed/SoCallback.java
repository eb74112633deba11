package unnamed;

/** Called back when a wait the caller started (a connectivity check) ends well. */
public interface SoCallback {
    void onCallback();
}
