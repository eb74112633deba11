package com.uc.pa.impl;

/**
 * One named timer of TimeCal: its start on the wall clock.
 */
final class TimeInfo {
    private long startTime;

    void setStartTime(long time) {
        startTime = time;
    }

    /** Milliseconds since the start. */
    long consumeTime() {
        return System.currentTimeMillis() - startTime;
    }
}
