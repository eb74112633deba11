package unnamed;

/**
 * Progress of a data request (UsDataManager.tryUpdate and the like): events with data, status
 * codes, and the end.
 */
public interface CacheListener {
    void onEvent(int type, Object data);

    void onStatus(int status);

    void onComplete();
}
