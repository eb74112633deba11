package com.uc.pa;

/**
 * Stand-in for the performance probe SDK's message record (outside code with no public package):
 * what one main-looper message was and how long it ran.
 */
public class PAInfo {
    private String msgId;
    private String target;
    private String callback;
    private long consumeRealTime;
    private long consumeCPUTime;

    public void setMsgID(String msgId) {
        this.msgId = msgId;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setConsumeRealTime(long time) {
        consumeRealTime = time;
    }

    public void setConsumeCPUTime(long time) {
        consumeCPUTime = time;
    }

    /** One line: message id, target, callback, real and CPU milliseconds. */
    public String toString() {
        return "msg=" + msgId + ",target=" + target + ",callback=" + callback + ",rtime="
                + consumeRealTime + ",ctime=" + consumeCPUTime;
    }
}
