/*
 * Pending queries sit on a stack, so the newest is dispatched first. inFlight counts loads started
 * by dispatch. It goes down in onFinished, which QueueHandler calls for every message posted
 * through post. cancelAll drops pending queries, stops the pump and zeroes the count, but loads
 * that have already started can still report back.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Stack;

/*
 * Limits the number of parallel association downloads to three and retries pending requests
 * every 500 ms until a slot becomes available.
 */
public final class RequestQueue {
    SuggestionCache owner = null;
    private Stack pending = new Stack<>();
    public Handler handler = new QueueHandler(this);
    private Runnable pumpTask = new QueuePump(this);
    private int inFlight = 0;

    public RequestQueue(SuggestionCache owner) {
        this.owner = owner;
    }

    public final void post(SuggestionEntry entry) {
        // Code 100 matches QueueHandler's case; both int arguments are unused.
        Message message = Message.obtain(this.handler, 100, -1, -1, entry);
        message.sendToTarget();
    }

    public final void cancelAll() {
        this.handler.removeCallbacks(this.pumpTask);
        this.pending.clear();
        this.resetCount();
    }

    public final void enqueue(String query) {
        if (!StringUtil.isEmpty(query)) {
            // Once ten queries are waiting, the oldest one at the bottom of the stack is dropped
            // to make room.
            if (pending != null && pending.size() >= 10) {
                pending.removeElementAt(0);
            }
            pending.push(query);
            // dispatch starts at most one load per call; the pump picks up the rest every 500 ms.
            dispatch();
            if (pending.size() > 0) {
                this.handler.removeCallbacks(this.pumpTask);
                this.handler.post(this.pumpTask);
            }
        }
    }

    final synchronized void onFinished() {
        this.inFlight--;
        // Clamping keeps the count at zero when a load finishes after cancelAll has reset it.
        if (this.inFlight <= 0) {
            this.inFlight = 0;
        }

    }

    private synchronized void acquire() {
        this.inFlight++;
    }

    private synchronized void resetCount() {
        this.inFlight = 0;
    }

    final synchronized void dispatch() {
        if (pending != null && pending.size() > 0 && this.inFlight < 3) {
            PageLoader loader = new PageLoader(null);
            // The query is read with peek and popped only after the loader has been set up with
            // it.
            loader.loadFromRequest(this, (String) pending.peek());
            pending.pop();
            this.acquire();
            loader.start();
        }
    }
}
