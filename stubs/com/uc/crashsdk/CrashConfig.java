package com.uc.crashsdk;

/**
 * Stand-in for the crash SDK's configuration (outside code with no public package): whether the
 * SDK writes its own log lines, on when the app asked for SDK debugging (CustomInfo.mDebugCrashSDK).
 */
public final class CrashConfig {
    private static volatile boolean logEnabled;

    private CrashConfig() {
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
