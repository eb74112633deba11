package unnamed;

/**
 * The answer to "replace the saved password?": yes saves the record; the page loads either way.
 */
public final class OverwriteCallback {
    private final PageLoader loader;
    private final HostRecord record;

    public OverwriteCallback(PageLoader loader, HostRecord record) {
        this.loader = loader;
        this.record = record;
    }

    public final void onResult(boolean yes) {
        if (yes) {
            HostStore.getInstance().save(record);
        }
        loader.start();
    }
}
