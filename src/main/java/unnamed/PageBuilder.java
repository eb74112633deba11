package unnamed;

/** What a page's content is handed over as to ViewCallbacks.onReceive. */
public interface PageBuilder {
    /** The engine's status code, handed to the controller's notifier. */
    int getValue();
}
