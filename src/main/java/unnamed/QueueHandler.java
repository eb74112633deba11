/*
 * Handles message 100, which RequestQueue.post sends. It first frees a download slot and then
 * gives the entry to the owning cache; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class QueueHandler extends Handler {
    private RequestQueue queue;

    QueueHandler(RequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 100: {
                RequestQueue requestQueue = this.queue;
                requestQueue.onFinished();
                SuggestionEntry entry = (SuggestionEntry) message.obj;
                requestQueue.owner.addEntry(entry);
            }
            default:
                return;
        }
    }
}
