/*
 * A one-shot handoff: the thread in execute calls await, and a worker's callback calls release.
 * done marks that await has begun.
 */
package unnamed;

/**
 * 应答等待器
 */

final class ResponseWaiter {

    private volatile boolean done;

    private ResponseWaiter(){
        done = false;
    }

    /**
     * 只有会被其创建线程调用一次，用于保持其创建线程阻塞，直到应答完毕或者是超时
     */
    public final void await() {
        try {
            synchronized (this) {
                done = true;
                wait(120000L);// 等待时间为2min
            }
        } catch (InterruptedException interruptedexception) {
            ;
        }
    }

    public final void release() {
        // Polls done up to 9 times, with 100 ms sleeps (at most 800 ms), so notify comes after
        // await has started waiting. If done never appears, the notify finds no waiter and await
        // runs its full 120 s.
        int i = 0;
        do {
            if (done) {
                break;
            }
            int j = i + 1;
            if (i >= 8) {
                break;
            }
            try {
                Thread.sleep(100L);// 此函数必须被另一个线程调用
            } catch (InterruptedException interruptedexception) {
                ;
            }
            i = j;
        } while (true);
        synchronized (this) {
            notify();
        }
    }

    public final boolean isDone() {
        return done;
    }

    ResponseWaiter(byte marker) {
        this();
    }
}
