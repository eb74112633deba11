package com.uc.crashsdk.export;

import java.io.File;

/**
 * Stand-in for the crash SDK's client callback (outside code with no public package): what the SDK
 * asks of the app while it writes, counts and uploads crash logs.
 */
public interface ICrashClient {
    /** A crash log was written; logType is "java", "java/oom", "jni" or "unexp". */
    void onLogGenerated(File file, String logType);

    void onCrashRestarting(boolean serviceProcess);

    /** A crash count (opType, see CrashApi) changed by value; true when the app reset it. */
    boolean onAddCrashStats(int opType, int value);

    /** Extra text for a crash log under a key given to CrashApi.registerInfoCallback. */
    String onGetCallbackInfo(String key);
}
