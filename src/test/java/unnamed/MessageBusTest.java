/*
 * Exercises the app's message bus under Robolectric, with AppContext controllers that register
 * message ids and write what they receive to a shared log. Queued messages from post, sendMessage
 * and send reach each controller registered for the id, in registration order, only once the main
 * looper runs. dispatchMessage calls them at once and returns the first non-null answer. Delayed
 * messages wait on the looper clock, removeMessages cancels pending ones, and EventBus hands
 * posted events synchronously to listeners of a matching type.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MessageBusTest {
    /**
     * Shared by every controller a test builds; JUnit makes a new test instance per method, so
     * each test starts with an empty log.
     */
    private final List<String> log = new ArrayList<String>();

    /** Logs queued messages as "name:what:arg1:obj" and dispatched ones as "name!what". */
    private final class Recorder extends AppContext {
        private final String name;
        private final Object answer;

        /**
         * Registers each given id so the bus routes those messages here; answer is what
         * dispatchMessage hands back to MessageBus.dispatchMessage.
         */
        Recorder(String name, Object answer, int... ids) {
            this.name = name;
            this.answer = answer;
            for (int id : ids)
                registerMessage(id);
        }

        @Override
        public void handleMessage(Message msg) {
            log.add(name + ":" + msg.what + ":" + msg.arg1 + ":" + msg.obj);
        }

        @Override
        public Object dispatchMessage(Message msg) {
            log.add(name + "!" + msg.what);
            return answer;
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity, null);
    }

    @Test
    public void queuedMessagesReachRegisteredControllersInOrderOnTheMainLooper() {
        new Recorder("a", null, 1, 2);
        new Recorder("b", null, 2);
        MessageBus.post(1, "x");
        AppContext.messageBus.sendMessage(2, 5, 6, "y");
        // No controller registers id 3, so this message leaves no log entry.
        MessageBus.send(3);
        // Nothing has arrived yet, because delivery waits for the main looper.
        assertEquals(0, log.size());

        ShadowLooper.idleMainLooper();
        // Id 2 reaches a and then b; sendMessage's arg1 of 5 is logged, while post leaves arg1 at
        // 0.
        assertEquals(Arrays.asList("a:1:0:x", "a:2:5:y", "b:2:5:y"), log);
    }

    @Test
    public void dispatchDeliversAtOnceAndTheDefaultHookPassesQueuedOnes() {
        new Recorder("a", null, 1);
        new Recorder("b", "first", 1);
        new Recorder("c", "second", 1);
        // Overrides only the dispatch hook; queued messages reach it through handleMessage.
        new AppContext() {
            {
                registerMessage(1);
            }

            @Override
            public Object dispatchMessage(Message msg) {
                log.add("d!" + msg.what);
                return null;
            }
        };
        MessageBus.post(1);
        // a answers null, so b's "first" is returned, yet c and d are still called, as the log
        // shows.
        assertEquals("first", MessageBus.dispatchMessage(1));
        assertEquals(Arrays.asList("a!1", "b!1", "c!1", "d!1"), log);

        log.clear();
        ShadowLooper.idleMainLooper();
        // The message posted before the dispatch arrives now: d logs through its dispatch hook,
        // the others through handleMessage.
        assertEquals(Arrays.asList("a:1:0:null", "b:1:0:null", "c:1:0:null", "d!1"), log);
    }

    @Test
    public void delayedMessagesWaitAndRemovedOnesNeverArrive() {
        new Recorder("a", null, 1, 2);
        MessageBus.sendMessageDelayed(1, 1000L);
        MessageBus.postDelayed(2, 500L);
        // Cancels the 500 ms message for id 2 before it falls due.
        MessageBus.removeMessages(2);

        ShadowLooper.idleMainLooper();
        // At 999 ms the 1000 ms message is still pending; one more millisecond releases it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, log.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("a:1:0:null"), log);
    }

    @Test
    public void eventBusDeliversAtOnceToListenersOfTheType() {
        final List<Event> events = new ArrayList<Event>();
        EventListener listener = new EventListener() {
            @Override
            public void onEvent(Event event) {
                events.add(event);
            }
        };
        EventBus.register(listener, EventBus.bridgeKey);
        try {
            // The listener is registered under bridgeKey, so it gets the ACTIVE_STATE event but
            // not the networkEventKey one, and it gets it inside post.
            EventBus.getInstance().post(EventBus.createEvent(EventBus.networkEventKey, Boolean.TRUE));
            Event event = EventBus.createEvent(EventBus.ACTIVE_STATE, Boolean.FALSE);
            EventBus.getInstance().post(event);
            assertEquals(1, events.size());
            assertSame(event, events.get(0));
        } finally {
            // Runs in finally so that a failed assertion still removes the listener from the
            // static bus.
            EventBus.unregister(listener);
        }
    }
}
