/*
 * Passes a ProgressSyncCallback result to a waiting thread: flags[0] becomes true only for event
 * 0. It is written before the semaphore is released, so the thread that acquires the semaphore
 * sees it.
 */
package unnamed;

import java.util.concurrent.Semaphore;

final class SemaphoreCallback extends ProgressSyncCallback {
    private boolean[] flags;
    private Semaphore done;

    SemaphoreCallback(long baseValue, long limit, boolean enabled, boolean[] flags, Semaphore done) {
        super(baseValue, limit, enabled);
        this.flags = flags;
        this.done = done;
    }

    @Override
    public final void onValueChanged(int event, int index, float amount, Object extra) {
        super.onValueChanged(event, index, amount, extra);
        flags[0] = event == 0;
        done.release();
    }
}
