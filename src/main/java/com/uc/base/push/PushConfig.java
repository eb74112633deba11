package com.uc.base.push;

/** GCM settings of the company push channel. */
public final class PushConfig {

    /** Sender ids to register with; UCMessagePushGCMService takes messages from this sender. */
    public static String[] senderIds = new String[]{"YOUR_GCM_SENDER_ID"};

    private PushConfig() {
    }
}
