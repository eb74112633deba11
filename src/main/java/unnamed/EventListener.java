package unnamed;

/**
 * Receives the EventBus events of the types it registered for.
 */
public interface EventListener {
    void onEvent(Event event);
}
