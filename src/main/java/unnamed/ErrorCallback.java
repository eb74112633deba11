package unnamed;

/**
 * The answer to "save the password?": yes saves the record; the page loads either way.
 */
public final class ErrorCallback {
    private final PageLoader loader;
    private final HostRecord record;

    public ErrorCallback(PageLoader loader, HostRecord record) {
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
