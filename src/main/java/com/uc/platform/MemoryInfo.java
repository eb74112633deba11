package com.uc.platform;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Device RAM figures. Totals come from /proc/meminfo (SystemInfo.getTotalMemory, in KB).
 */
public final class MemoryInfo {
    private MemoryInfo() {
    }

    /** Total RAM in KB, 0 when unknown. */
    public static int getTotalMemoryKb() {
        return (int) SystemInfo.getTotalMemory();
    }

    /** Total RAM in bytes, 0 when unknown. */
    public static long getTotalRam() {
        return SystemInfo.getTotalMemory() * 1024L;
    }

    /** Total RAM in bytes, -1 when unknown. */
    public static long getMemorySize() {
        long total = getTotalRam();
        return total > 0L ? total : -1L;
    }

    /** RAM the system reports as available, in bytes; 0 when it cannot be asked. */
    public static long getAvailableRam(Context context) {
        if (context == null) {
            return 0L;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0L;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }
}
