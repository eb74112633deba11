package unnamed;

/**
 * The answer to "save the password?" (host onEvent type 2); onEnter (yes) saves the
 * record, and the page loads on either answer.
 */
public final class ErrorCallback extends LifecycleHooks {
    private final PageLoader loader;
    private final HostRecord record;

    public ErrorCallback(PageLoader loader, HostRecord record) {
        this.loader = loader;
        this.record = record;
    }

    /**
     * yes.
     */
    public final void onEnter() {
        HostStore.getInstance().save(record);
        loader.start();
    }

    /**
     * no.
     */
    public final void onExit() {
        loader.start();
    }
}
