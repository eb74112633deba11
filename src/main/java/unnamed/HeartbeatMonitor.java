/*
 * Holds the state shared with the one HeartbeatThread it starts when first created: the request
 * flag, timeouts, deadline, probe socket and recent connect times. request and stop flip requested
 * under the HeartbeatThread class lock, and request wakes the thread. The thread writes
 * currentTimeout, suspendUntil and the samples back here.
 */
package unnamed;

import android.os.SystemClock;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

public final class HeartbeatMonitor {
    private static HeartbeatMonitor instance = null;
    private HeartbeatThread thread = null;
    InetSocketAddress address = null;
    int fastTimeout = 2000;
    int slowTimeout = 4000;
    /**
     * Starts at 2000 because fields initialise in order; the thread later moves it between
     * fastTimeout and fastTimeout plus slowTimeout.
     */
    int currentTimeout = fastTimeout;
    private int heartbeatInterval = 30000;
    int probeTimeout = 2000;
    /**
     * Uptime after which the thread drops the request and lowers the controller's score.
     */
    volatile long nextDeadline = 0L;
    long suspendUntil = 0L;
    volatile boolean requested = false;
    private int requestCount = 0;
    int delayMs = 0;
    Socket socket = null;
    ArrayList recentSamples = new ArrayList(4);

    private HeartbeatMonitor() {
        thread = new HeartbeatThread(this);
        thread.setName("HeartBeatThread");
        thread.start();
    }

    public static synchronized HeartbeatMonitor getInstance() {
        if (instance == null) {
            instance = new HeartbeatMonitor();
        }
        return instance;
    }

    public final void setHeartbeatInterval(int interval) {
        heartbeatInterval = interval;
    }

    public final void setFastTimeout(int timeout) {
        fastTimeout = timeout;
    }

    public final void setSlowTimeout(int timeout) {
        slowTimeout = timeout;
    }

    public final boolean isSuspended() {
        return SystemClock.uptimeMillis() < suspendUntil;
    }

    public final int getRequestCount() {
        return requestCount;
    }

    /**
     * Example: timeoutMs 2000 gives a 1000 ms delay before probing and, with a 30000 interval, a
     * deadline 31000 ms ahead. A repeat call while requested changes neither delay nor count but
     * still pushes the deadline forward.
     */
    public final void request(int timeoutMs) {
        synchronized (HeartbeatThread.class) {
            if (!requested) {
                requested = true;
                int delay = timeoutMs - 1000;
                if (delay > 0) {
                    delayMs = delay;
                } else {
                    delayMs = 0;
                }
                requestCount++;
                HeartbeatThread.class.notify();
            }
        }
        nextDeadline = SystemClock.uptimeMillis() + heartbeatInterval + delayMs;
    }

    public final void stop(boolean closeSocket) {
        synchronized (HeartbeatThread.class) {
            if (requested) {
                requested = false;
            }
        }
        try {
            // The thread sees requested as false at its next check and goes back to waiting.
            if (closeSocket && socket != null && !socket.isClosed()) {
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
        }
    }

    final int averageSample() {
        int average = 0;
        synchronized (recentSamples) {
            if (recentSamples.size() != 0) {
                int sum = 0;
                for (int index = 0; index < recentSamples.size(); index++) {
                    sum += ((Integer) recentSamples.get(index)).intValue();
                }
                // Integer average; 0 for an empty list.
                average = sum / recentSamples.size();
            }
            return average;
        }
    }
}
