package unnamed;

import java.util.ArrayList;

/**
 * Events for listeners outside the message bus, delivered at once on the posting thread to every
 * listener registered for the type, in registration order. Names that a poster and its listener
 * spell two ways share a value.
 */
public final class EventBus {
    /** Boolean: the browser activity came to the front (true) or left it (false). */
    public static final int ACTIVE_STATE = 1;
    public static final int bridgeKey = ACTIVE_STATE;
    /** Boolean: whether a network connection is available. */
    public static final int networkEventKey = 2;
    public static final int NETWORK_STATE_CHANGED = networkEventKey;
    /** Integer: the new orientation. */
    public static final int ORIENTATION_CHANGED = 3;
    public static final int EVENT_CONFIG_CHANGED = ORIENTATION_CHANGED;
    /** Context: the configuration (language) changed. */
    public static final int CONFIGURATION_CHANGED = 4;

    private static final EventBus instance = new EventBus();
    /** Pairs of (Integer type, EventListener). */
    private static final ArrayList listeners = new ArrayList();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return instance;
    }

    public static Event createEvent(int type, Object data) {
        return new Event(type, data);
    }

    public static synchronized void register(EventListener listener, int type) {
        for (int i = 0; i < listeners.size(); i++) {
            Object[] entry = (Object[]) listeners.get(i);
            if (entry[1] == listener && ((Integer) entry[0]).intValue() == type)
                return;
        }
        listeners.add(new Object[] { Integer.valueOf(type), listener });
    }

    public static synchronized void unregister(EventListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (((Object[]) listeners.get(i))[1] == listener)
                listeners.remove(i);
        }
    }

    public static void post(Event event) {
        if (event == null)
            return;
        ArrayList targets = new ArrayList();
        synchronized (EventBus.class) {
            for (int i = 0; i < listeners.size(); i++) {
                Object[] entry = (Object[]) listeners.get(i);
                if (((Integer) entry[0]).intValue() == event.type)
                    targets.add(entry[1]);
            }
        }
        for (int i = 0; i < targets.size(); i++)
            ((EventListener) targets.get(i)).onEvent(event);
    }
}
