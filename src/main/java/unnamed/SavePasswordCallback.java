package unnamed;

/**
 * The answer to a question about saving a page's password record: onEnter (yes) saves the
 * record, and the page loads on either answer.
 */
public class SavePasswordCallback extends LifecycleHooks {
    private final PageLoader loader;
    private final HostRecord record;

    public SavePasswordCallback(PageLoader loader, HostRecord record) {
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
