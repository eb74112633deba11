package com.uc.crashsdk.export;

/**
 * Stand-in for the crash SDK's log types (outside code with no public package): bit flags, native
 * 1, Java 16, unexpected exit 256, which may be combined.
 */
public final class LogType {
    public static final int NATIVE = 1;
    public static final int JAVA = 16;
    public static final int UNEXP = 256;

    private LogType() {
    }

    public static boolean isForJava(int type) {
        return (type & JAVA) != 0;
    }

    public static boolean isForNative(int type) {
        return (type & NATIVE) != 0;
    }

    public static boolean isForUnexp(int type) {
        return (type & UNEXP) != 0;
    }
}
