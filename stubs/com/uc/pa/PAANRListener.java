package com.uc.pa;

/**
 * Stand-in for the performance probe SDK's ANR callback (outside code with no public package).
 */
public interface PAANRListener {
    /** A main-looper message ran past the timeout; the text holds the free memory and all stacks. */
    void anr(String stacks);
}
