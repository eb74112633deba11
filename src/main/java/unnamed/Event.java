package unnamed;

/**
 * One EventBus event: its type (an EventBus constant) and the data that goes with it.
 */
public final class Event {
    public final int type;
    public final Object data;

    public Event(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
