package unnamed;

/**
 * Told by FacebookCookieWatcher when the cookie of a watched host has changed.
 */
public interface CookieListener {
    void onCookieChanged();
}
