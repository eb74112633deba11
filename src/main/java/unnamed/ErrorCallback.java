package unnamed;

/** The answer to "save the password?" (host onEvent type 2); see SavePasswordCallback. */
public final class ErrorCallback extends SavePasswordCallback {

    public ErrorCallback(PageLoader loader, HostRecord record) {
        super(loader, record);
    }
}
