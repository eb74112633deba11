/*
 * Lazily created singleton; getInstance is synchronized, so concurrent first calls still share one
 * instance.
 */
package unnamed;

public final class InstanceHolder {
    private static InstanceHolder instance = null;

    private InstanceHolder() {
    }

    public static synchronized InstanceHolder getInstance() {
        if (instance == null) {
            instance = new InstanceHolder();
        }
        return instance;
    }
}
