/*
 * Decides when HeartbeatMonitor may run its background probes. handleEvent, pause and resume
 * update the gate flags and then call updateHeartbeat, which applies any new config from setConfig
 * and then either requests a heartbeat or stops the monitor. Two values also gate probing: a score
 * that HeartbeatThread lowers by 1.5 on each missed deadline and pause raises by 0.5, and a daily
 * probe count that recordDailyUsage persists through PlatformPrefs.
 */
package unnamed;

import android.net.TrafficStats;
import android.os.Build;
import android.os.SystemClock;

import com.uc.platform.PlatformPrefs;
import com.uc.util.StringSplitter;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class HeartbeatController {
    private static HeartbeatController instance = null;
    /**
     * Takes effect only at the next updateHeartbeat call.
     */
    private static String pendingConfig = null;
    private HeartbeatMonitor heartbeat = null;
    private boolean enabledByConfig = false;
    private boolean foreground = true;
    private boolean paused = false;
    /**
     * True only when event 0 carried true, a network is connected and it is not WAP.
     */
    private boolean allowed = false;
    private int heartbeatMs = 2000;
    private String lastConfig = "";
    private static float score = 3.0F;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private int dailyCount = 0;
    private int reportedCount = 0;
    private long lastLogTime = 0L;
    /**
     * Caps dailyCount rather than a time: probing stops for the day once dailyCount reaches it.
     * The fifth config value sets it to seconds × 5, e.g. 500 gives 2500.
     */
    private int idleThreshold = 2500;
    private boolean dayInitialized = false;
    private String currentDay = null;

    private HeartbeatController() {
    }

    public static synchronized HeartbeatController getInstance() {
        if (instance == null) {
            instance = new HeartbeatController();
        }
        return instance;
    }

    /**
     * Event 0 reports whether heartbeats are wanted, 1 reports foreground state, and 2 to 4 only
     * re-evaluate; other values do nothing. Only events 0 and 1 close the monitor's socket when
     * the heartbeat stops.
     */
    public final void handleEvent(int event, Object data) {
        boolean changed = false;
        switch (event) {
            case 0:
                // Null or non-Boolean data counts as false.
                if (data != null && data instanceof Boolean ? ((Boolean) data).booleanValue() : false) {
                    allowed = NetworkInfo.isConnected() && NetworkInfo.getNetworkType() != NetworkInfo.TYPE_WAP;
                } else {
                    allowed = false;
                }
                changed = updateHeartbeat(true);
                break;
            case 1:
                if (data != null && data instanceof Boolean) {
                    foreground = (Boolean) data;
                }
                changed = updateHeartbeat(true);
                break;
            case 2:
            case 3:
            case 4:
                changed = updateHeartbeat(false);
                break;
        }
        if (changed) {
            logHeartbeat(event);
        }
    }

    private synchronized void ensureHeartbeat() {
        if (heartbeat == null) {
            heartbeat = HeartbeatMonitor.getInstance();
            heartbeat.setFastTimeout(2000);
            heartbeat.setSlowTimeout(4000);
            heartbeat.setHeartbeatInterval(30000);
        }
    }

    private synchronized boolean hasScore() {
        return score > 0.0f;
    }

    public final synchronized void adjustScore(float delta) {
        // Example: from 3, two missed deadlines give 0, which hasScore rejects; a later pause
        // brings it to 0.5 and probes are allowed again.
        score += delta;
        if (score < -2.0f) {
            score = -2.0f;
        }
        if (score > 3.0f) {
            score = 3.0f;
        }
    }

    private boolean updateHeartbeat(boolean closeSocket) {
        boolean resume = true;
        String config;
        // lastConfig is updated before parsing, so a string that fails to parse is not retried
        // until a different one arrives.
        if (pendingConfig != null && !pendingConfig.equals(lastConfig)) {
            lastConfig = pendingConfig;
            config = lastConfig;
            // "#"-separated values in seconds: fast, slow, interval, heartbeat, idle
            String[] parts = StringSplitter.split(config, "#");
            // The check is on string length, not part count. A value that fails to parse ends
            // parsing there and keeps the values already applied. Example: "3#4#30#2#500" gives
            // 3000, 4000 and 30000 ms timeouts, heartbeatMs 2000 and idleThreshold 2500.
            if (config.length() >= 5) {
                try {
                    int fastSeconds = Integer.parseInt(parts[0]);
                    // A fast value of 0 or less disables heartbeats and stops the monitor with its
                    // socket closed.
                    enabledByConfig = fastSeconds > 0;
                    if (enabledByConfig) {
                        if (heartbeat == null) {
                            ensureHeartbeat();
                        }
                        heartbeat.setFastTimeout(fastSeconds * 1000);
                    } else if (heartbeat != null) {
                        heartbeat.stop(true);
                    }
                    int slowSeconds = Integer.parseInt(parts[1]);
                    // The remaining values are skipped while no monitor exists, as when heartbeats
                    // were disabled before one was ever created.
                    if (slowSeconds >= 0 && heartbeat != null) {
                        heartbeat.setSlowTimeout(slowSeconds * 1000);
                    }
                    int intervalSeconds = Integer.parseInt(parts[2]);
                    if (intervalSeconds > 0 && heartbeat != null) {
                        heartbeat.setHeartbeatInterval(intervalSeconds * 1000);
                    }
                    int heartbeatSeconds = Integer.parseInt(parts[3]);
                    if (heartbeatSeconds >= 0 && heartbeat != null) {
                        heartbeatMs = heartbeatSeconds * 1000;
                    }
                    int idleSeconds = Integer.parseInt(parts[4]);
                    if (idleSeconds > 0 && heartbeat != null) {
                        idleThreshold = (idleSeconds * 1000) / 200;
                    }
                } catch (Exception e) {
                }
            }
        }
        // Every gate must pass: enabled by config, foreground, score above 0, allowed, not paused,
        // and dailyCount below idleThreshold.
        if (enabledByConfig && foreground && hasScore() && allowed && !paused && (getDailyCount() < idleThreshold ? 0 : 1) == 0) {
            if (heartbeat == null) {
                ensureHeartbeat();
            }
            heartbeat.request(heartbeatMs);
        } else {
            if (heartbeat != null) {
                heartbeat.stop(closeSocket);
            }
            resume = false;
        }
        return resume;
    }

    private void logHeartbeat(int event) {
        long now = SystemClock.uptimeMillis();
        if (now - lastLogTime > 1000L) {
            lastLogTime = now;
            synchronized (this) {
                StatCollector.recordSample("hbc" + event);
            }
        }
    }

    public final void pause() {
        // Runs before paused is set, so it still sees the live monitor state.
        syncReportedCount();
        paused = true;
        updateHeartbeat(false);
    }

    public final void resume() {
        paused = false;
        // Logged as event 5 only if the heartbeat actually restarted.
        if (updateHeartbeat(false)) {
            logHeartbeat(5);
        }
    }

    public static void setConfig(String config) {
        pendingConfig = config;
    }

    public static long getTrafficBytes() {
        return Build.VERSION.SDK_INT >= 8 ? TrafficStats.getTotalRxBytes() : -1L;
    }

    public final synchronized void recordDailyUsage() {
        // i is non-zero only on the first call, when the stored total is merged into the count in
        // memory.
        int i = 0;
        if (!dayInitialized) {
            dayInitialized = true;
            currentDay = PlatformPrefs.getHbRecordDate();
            i = PlatformPrefs.getHbTotal();
        }
        String today = dateFormat.format(new Date());
        // Example: the stored date is today with total 120, so the first call gives 0 + 120 + 1 =
        // 121. A different stored date resets both the count and the stored total to 0.
        if (today.equals(currentDay)) {
            dailyCount = i + dailyCount;
        } else {
            dailyCount = 0;
            currentDay = today;
            PlatformPrefs.setHbTotal(0);
            PlatformPrefs.setHbRecordDate(currentDay);
        }
        dailyCount++;
        // Persisted only at multiples of 50, so up to 49 counts since the last write are lost on
        // exit.
        if (dailyCount >= 50 && dailyCount % 50 == 0) {
            PlatformPrefs.setHbTotal(dailyCount);
            if (currentDay != null) {
                PlatformPrefs.setHbRecordDate(currentDay);
            }
        }
    }

    private synchronized void syncReportedCount() {
        int count = 0;
        getInstance().adjustScore(0.5f);
        // Only while allowed and within the monitor's 3 s suspended window; a sample is recorded
        // only when the request count changed since the last report.
        if (getInstance().allowed) {
            HeartbeatController controller = getInstance();
            boolean suspended = controller.heartbeat != null ? controller.heartbeat.isSuspended() : false;
            if (suspended) {
                HeartbeatController controller2 = getInstance();
                if (controller2.heartbeat != null) {
                    count = controller2.heartbeat.getRequestCount();
                }
                if (reportedCount != count) {
                    reportedCount = count;
                    StatCollector.recordSample("hbhc");
                }
            }
        }
    }

    private synchronized int getDailyCount() {
        return dailyCount;
    }
}
