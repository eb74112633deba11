package com.uc.crashsdk.export;

/**
 * Stand-in for the crash SDK's version record (outside code with no public package): the app
 * version written at the top of each crash log.
 */
public class VersionInfo {
    public String mVersion;
    public String mSubVersion;
    public String mBuildSeq;
}
