package unnamed;

/**
 * The answer to "replace the saved password?" (host onEvent type 3); onEnter (yes) saves the
 * record, and the page loads on either answer.
 */
public final class OverwriteCallback extends LifecycleHooks {
    private final PageLoader loader;
    private final HostRecord record;

    public OverwriteCallback(PageLoader loader, HostRecord record) {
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
