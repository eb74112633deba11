package com.uc.pa.impl;

/**
 * Told by PrinterEx when the main looper starts and ends a message: the looper's log line, the
 * start times (elapsed real time and thread CPU time) and, at the end, what the message consumed.
 */
interface PAListener {
    void start(String msg, long startRtime, long startCtime);

    void end(String msg, long startRtime, long startCtime, long consumeRtime, long consumeCtime);
}
