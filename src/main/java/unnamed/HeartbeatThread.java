/*
 * Runs the probe loop for HeartbeatMonitor at the lowest thread priority. It waits on the
 * HeartbeatThread class lock until a request arrives, sleeps the requested delay, then checks
 * received bytes once a second. Traffic resets the idle count; quiet seconds build up to
 * currentTimeout, and then connect opens or closes a TCP connection to the server and the
 * controller counts a daily use. connect times each attempt and stretches or resets currentTimeout
 * based on how steady those times are.
 */
package unnamed;

import android.os.SystemClock;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

class HeartbeatThread extends Thread {
    private HeartbeatMonitor monitor;
    /**
     * Milliseconds of quiet counted since the last probe or traffic.
     */
    private int timeout = 0;
    private long lastTick = 0L;

    HeartbeatThread(HeartbeatMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(19);
        while (true) {
            Class<HeartbeatThread> lock = HeartbeatThread.class;
            synchronized (lock) {
                try {
                    if (!monitor.requested) {
                        lock.wait();
                        // Set to the full timeout after waking, so the first quiet second already
                        // triggers a probe.
                        timeout = monitor.currentTimeout;
                    }
                } catch (InterruptedException e) {
                }
            }
            if (monitor.delayMs != 0) {
                try {
                    Thread.sleep(monitor.delayMs);
                } catch (InterruptedException e) {
                }
                // The delay applies once per request.
                monitor.delayMs = 0;
            }
            lastTick = HeartbeatController.getTrafficBytes();
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
            if (monitor.requested) {
                // traffic in the last second counts as activity and resets the idle time
                if (HeartbeatController.getTrafficBytes() - lastTick > 300L) {
                    timeout = 0;
                    // While traffic flows, suspendUntil keeps moving 3 s ahead, and isSuspended
                    // reports that window.
                    monitor.suspendUntil = SystemClock.uptimeMillis() + 3000L;
                } else {
                    timeout += 1000;
                }
                // Example: with currentTimeout 2000 and no traffic, the count is 1000 after one
                // second and 2000 after two, so connect runs then.
                if (timeout >= monitor.currentTimeout) {
                    monitor.suspendUntil = SystemClock.uptimeMillis() + 3000L;
                    connect();
                    HeartbeatController.getInstance().recordDailyUsage();
                    timeout = 0;
                }
                if (SystemClock.uptimeMillis() > monitor.nextDeadline) {
                    HeartbeatController.getInstance().adjustScore(-1.5F);
                    // With requested cleared, the loop waits again on its next pass.
                    monitor.requested = false;
                }
            }
        }
    }

    /**
     * Returns the attempt's elapsed ms, or -1 when it only closed the socket or closing failed.
     */
    private int connect() {
        boolean success = true;
        boolean connected = false;
        long start = SystemClock.uptimeMillis();
        try {
            if (monitor.socket != null) {
                // an open socket is only closed; no sample is recorded
                monitor.socket.close();
                monitor.socket = null;
                return -1;
            }
        } catch (Throwable e) {
            success = false;
        }
        if (success) {
            try {
                String url = Settings3.getInstance().getServerAddress();
                if (!url.startsWith("http://")) {
                    url = "http://" + url;
                }
                if (url == null) {
                    throw new Exception("url is Null");
                }
                URL parsed = new URL(url);
                int port = parsed.getPort();
                if (port == -1) {
                    port = 80;
                }
                monitor.address = new InetSocketAddress(InetAddress.getByName(parsed.getHost()), port);
                monitor.socket = new Socket();
                monitor.socket.setTcpNoDelay(true);
                // Uses the fixed 2000 ms probeTimeout. A failure is swallowed, but the attempt is
                // still timed below.
                monitor.socket.connect(monitor.address, monitor.probeTimeout);
                StatCollector.recordSample("hbec");
                connected = true;
            } catch (Throwable e) {
            }
        }
        int elapsed = (int) (SystemClock.uptimeMillis() - start);
        synchronized (monitor.recentSamples) {
            // An attempt that takes probeTimeout or longer discards the history and falls back to
            // the fast timeout.
            if (elapsed >= monitor.probeTimeout) {
                monitor.recentSamples.clear();
                monitor.currentTimeout = monitor.fastTimeout;
            } else if (monitor.recentSamples.size() == 0) {
                monitor.recentSamples.add(Integer.valueOf(elapsed));
            } else {
                int average = monitor.averageSample();
                // Unsteady means differing from the average by 20% or more and taking over 120 ms,
                // so times of 120 ms or less always count as steady.
                if (!(Math.abs(elapsed - average) < average * 0.2f) && elapsed > 120) {
                    monitor.recentSamples.clear();
                    monitor.currentTimeout = monitor.fastTimeout;
                } else {
                    int size = monitor.recentSamples.size();
                    // Example: samples [100, 110] average 105, and 115 is within 21, so the
                    // timeout rises by 1000 (to at most fast plus slow, 6000 by default) and the
                    // samples restart as [115].
                    if (size >= 2) {
                        if (monitor.currentTimeout < monitor.fastTimeout + monitor.slowTimeout) {
                            monitor.currentTimeout += 1000;
                        }
                        monitor.recentSamples.clear();
                    }
                    monitor.recentSamples.add(Integer.valueOf(elapsed));
                }
            }
        }
        if (!connected) {
            // A failed attempt leaves no socket, so the next probe connects again; a successful
            // one is closed by the next probe.
            monitor.socket = null;
        }
        return success ? (int) (SystemClock.uptimeMillis() - start) : -1;
    }
}
