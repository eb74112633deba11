package com.uc.crashsdk.export;

/**
 * Stand-in for the crash SDK's settings record (outside code with no public package). The
 * stand-in CrashApi uses the log prefix, the folder, the Java logcat line count and the size
 * limits; the rest is kept as given.
 */
public class CustomInfo {
    public String mCrashLogPrefix;
    public String mTagFilesFolderName;
    public String mCrashLogsFolderName;
    public int mMaxJavaLogcatLineCount;
    public int mMaxNativeLogcatLineCount;
    public int mMaxUnexpLogcatLineCount;
    public String mJavaCrashLogFileName;
    public String mNativeCrashLogFileName;
    public String mUnexpCrashLogFileName;
    public int mUnexpDelayMillSeconds;
    public boolean mUnexpOnlyAnr;
    public boolean mUploadUcebuCrashLog;
    public boolean mCopyCrashLogToSdcard;
    public boolean mOverrideLibcMalloc;
    public boolean mZipLog;
    public String mZippedLogExtension;
    public long mLogMaxBytesLimit;
    public long mLogMaxUploadBytesLimit;
    public long mMaxUploadBytesPerDay;
    public int mCrashRestartInterval;
    public int mMaxCrashLogFilesCount;
    public boolean mIsUsedByUCM;
    public boolean mDebugCrashSDK;
    public boolean mEncryptLog;
    public String mEncryptedLogExtension;
}
