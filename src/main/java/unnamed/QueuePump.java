/*
 * Runs the queue's dispatch every 500 ms, removing itself first so only one run stays queued.
 */
package unnamed;

final class QueuePump implements Runnable {
    private RequestQueue queue;

    QueuePump(RequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {
        this.queue.handler.removeCallbacks(this);
        this.queue.dispatch();
        this.queue.handler.postDelayed(this, 500);
    }
}
