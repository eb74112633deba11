package unnamed;

/** The answer to "replace the saved password?" (host onEvent type 3); see SavePasswordCallback. */
public final class OverwriteCallback extends SavePasswordCallback {

    public OverwriteCallback(PageLoader loader, HostRecord record) {
        super(loader, record);
    }
}
