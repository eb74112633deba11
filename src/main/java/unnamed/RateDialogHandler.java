package unnamed;

/**
 * The controller of the rate-the-app prompt, created by ActivityBrowser.onCreate. No message id or
 * caller of the program asks for the prompt (the settings item opens the store page itself), so it
 * registers no id.
 */
public final class RateDialogHandler extends AppContext {
    public RateDialogHandler() {
    }
}
