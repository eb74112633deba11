package com.uc.pa;

/**
 * Stand-in for the performance probe SDK's per-message callback (outside code with no public
 * package).
 */
public interface PAMsgListener {
    /** One main-looper message and the time it took. */
    void msg(PAInfo info);
}
