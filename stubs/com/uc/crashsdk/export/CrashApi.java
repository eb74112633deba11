/*
 * createInstance replaces the static instance. With Java logs on, it chains a default
 * uncaught-exception handler that swallows failures of onJavaCrash and then calls the previous
 * handler. onJavaCrash joins version, headers, stack trace, callback info and Java dump files. It
 * cuts the log to mLogMaxBytesLimit bytes when that is positive and raises counters in private
 * SharedPreferences keyed by stat type. reportCrashStats hands those counters to the client and
 * clears them. uploadCrashLogs POSTs the folder's files in name order, deleting those answered
 * with 2xx.
 */
package com.uc.crashsdk.export;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.crashsdk.CrashConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the crash SDK's entry class (outside code with no public package). It keeps what
 * the app hands it, writes a plain-text log for an uncaught Java exception into
 * <data dir>/<mTagFilesFolderName>/<mCrashLogsFolderName>/, counts crashes, and uploads the logs
 * with an HTTP POST to the upload URL the app sets (setCrashLogUploadUrl). Native and
 * unexpected-exit logs are not written: there is no native handler; logs are neither zipped nor
 * encrypted.
 */
public class CrashApi {
    /** Crash counts kept across the crash, by the op types of ICrashClient.onAddCrashStats. */
    private static final String STATS_PREFS = "crashsdk_stats";
    private static final int STAT_TOTAL = 1;
    private static final int STAT_FG_CRASH = 2;
    private static final int STAT_FG_JAVA = 3;
    private static final int STAT_BG_JAVA = 4;
    private static final int STAT_UPLOAD_OK = 13;
    private static final int STAT_UPLOAD_FAILED = 14;

    private static CrashApi instance;

    private final Context context;
    private final CustomInfo customInfo;
    private final ICrashClient client;
    private VersionInfo versionInfo;
    private volatile String uploadUrl;
    private volatile int enabledLogTypes;
    private volatile boolean foreground;
    private boolean mainProcess;
    private boolean nativeLoaded;
    private final Map headers = new LinkedHashMap();
    private final Map infoCallbacks = new LinkedHashMap();
    private final List dumpFiles = new ArrayList();

    /** A file whose content goes into the logs of its types. */
    private static final class DumpFile {
        final String key;
        final String path;
        final int logType;

        DumpFile(String key, String path, int logType) {
            this.key = key;
            this.path = path;
            this.logType = logType;
        }
    }

    private CrashApi(Context context, CustomInfo customInfo, VersionInfo versionInfo,
            ICrashClient client, String uploadUrl, int enabledLogTypes) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.customInfo = customInfo;
        this.versionInfo = versionInfo;
        this.client = client;
        this.uploadUrl = uploadUrl;
        this.enabledLogTypes = enabledLogTypes;
    }

    /**
     * The three switches enable the Java, native and unexpected-exit logs. With Java logs on, an
     * uncaught exception is logged before the previous handler gets it.
     */
    public static synchronized CrashApi createInstance(Context context, CustomInfo customInfo,
            VersionInfo versionInfo, ICrashClient client, String uploadUrl, boolean javaLog,
            boolean nativeLog, boolean unexpLog) {
        int types = (javaLog ? LogType.JAVA : 0) | (nativeLog ? LogType.NATIVE : 0)
                | (unexpLog ? LogType.UNEXP : 0);
        instance = new CrashApi(context, customInfo, versionInfo, client, uploadUrl, types);
        CrashConfig.setLogEnabled(customInfo.mDebugCrashSDK);
        if (javaLog) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            final CrashApi api = instance;
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread thread, Throwable error) {
                    try {
                        api.onJavaCrash(thread, error);
                    } catch (Throwable ignored) {
                    }
                    if (previous != null)
                        previous.uncaughtException(thread, error);
                }
            });
        }
        return instance;
    }

    public void updateVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    /** The app loaded its native crash library; the stand-in has no native handler to start. */
    public void crashSoLoaded() {
        nativeLoaded = true;
    }

    public void registerThreadToNativeLog(Thread thread) {
    }

    public void setMainProcess() {
        mainProcess = true;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void addHeaderInfo(String key, String value) {
        synchronized (headers) {
            headers.put(key, value);
        }
    }

    public void setCrashLogUploadUrl(String url) {
        uploadUrl = url;
    }

    public String getCrashLogUploadUrl() {
        return uploadUrl;
    }

    /** Stops writing logs of these types. */
    public void disableLog(int logType) {
        enabledLogTypes &= ~logType;
    }

    /** Logs of these types get ICrashClient.onGetCallbackInfo(key) under the key. */
    public void registerInfoCallback(String key, int logType) {
        synchronized (infoCallbacks) {
            infoCallbacks.put(key, Integer.valueOf(logType));
        }
    }

    /**
     * Logs of these types get the file's content under the key. The stand-in keeps the file after
     * upload and copies no logcat.
     */
    public boolean addDumpFile(String key, String path, boolean deleteAfterUpload, boolean inLog,
            int logType, boolean copyLogcat) {
        if (key == null || path == null)
            return false;
        synchronized (dumpFiles) {
            dumpFiles.add(new DumpFile(key, path, logType));
        }
        return true;
    }

    /** Hands the counts kept since the last report to the client, then clears them. */
    public void reportCrashStats() {
        SharedPreferences prefs = stats();
        Map all = prefs.getAll();
        for (Iterator it = all.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            try {
                int type = Integer.parseInt((String) entry.getKey());
                int value = ((Integer) entry.getValue()).intValue();
                client.onAddCrashStats(type, value);
            } catch (RuntimeException e) {
            }
        }
        prefs.edit().clear().commit();
    }

    /** A new install starts its counts afresh. */
    public void setNewInstall() {
        stats().edit().clear().commit();
    }

    public void onExit() {
    }

    /** POSTs every log in the crash folder to the upload URL; a log the server took is deleted. */
    public void uploadCrashLogs() {
        String url = uploadUrl;
        File[] logs = logDir().listFiles();
        if (url == null || url.length() == 0 || logs == null)
            return;
        Arrays.sort(logs);
        for (int i = 0; i < logs.length; i++) {
            if (!logs[i].isFile())
                continue;
            if (post(url, logs[i])) {
                logs[i].delete();
                client.onAddCrashStats(STAT_UPLOAD_OK, 1);
            } else {
                client.onAddCrashStats(STAT_UPLOAD_FAILED, 1);
            }
        }
    }

    private File logDir() {
        File base = new File(context.getApplicationInfo().dataDir, nonNull(customInfo.mTagFilesFolderName));
        return new File(base, nonNull(customInfo.mCrashLogsFolderName));
    }

    private SharedPreferences stats() {
        return context.getSharedPreferences(STATS_PREFS, Context.MODE_PRIVATE);
    }

    private void onJavaCrash(Thread thread, Throwable error) throws IOException {
        if (!LogType.isForJava(enabledLogTypes))
            return;
        String type = error instanceof OutOfMemoryError ? "java/oom" : "java";
        StringBuilder log = new StringBuilder();
        log.append("version: ").append(versionInfo.mVersion).append(' ').append(versionInfo.mSubVersion)
                .append(' ').append(versionInfo.mBuildSeq).append('\n');
        synchronized (headers) {
            for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                log.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
            }
        }
        log.append("log type: ").append(type).append("\nforeground: ").append(foreground)
                .append("\nmain process: ").append(mainProcess).append("\nthread: ")
                .append(thread.getName()).append("\n\n");
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        log.append(trace).append('\n');
        synchronized (infoCallbacks) {
            for (Iterator it = infoCallbacks.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                if (LogType.isForJava(((Integer) entry.getValue()).intValue()))
                    log.append(entry.getKey()).append('\n')
                            .append(client.onGetCallbackInfo((String) entry.getKey())).append('\n');
            }
        }
        synchronized (dumpFiles) {
            for (int i = 0; i < dumpFiles.size(); i++) {
                DumpFile dump = (DumpFile) dumpFiles.get(i);
                String content = LogType.isForJava(dump.logType) ? readText(dump.path) : null;
                if (content != null)
                    log.append(dump.key).append('\n').append(content).append('\n');
            }
        }

        File dir = logDir();
        dir.mkdirs();
        File file = new File(dir, nonNull(customInfo.mCrashLogPrefix) + "_" + System.currentTimeMillis()
                + "_java.log");
        byte[] bytes = log.toString().getBytes("UTF-8");
        long limit = customInfo.mLogMaxBytesLimit;
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes, 0, limit > 0 && bytes.length > limit ? (int) limit : bytes.length);
        } finally {
            out.close();
        }
        client.onLogGenerated(file, type);

        SharedPreferences prefs = stats();
        SharedPreferences.Editor editor = prefs.edit();
        int[] counted = foreground ? new int[] {STAT_TOTAL, STAT_FG_CRASH, STAT_FG_JAVA}
                : new int[] {STAT_TOTAL, STAT_BG_JAVA};
        for (int i = 0; i < counted.length; i++) {
            String key = String.valueOf(counted[i]);
            editor.putInt(key, prefs.getInt(key, 0) + 1);
        }
        editor.commit();
    }

    private static boolean post(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url + (url.indexOf('?') < 0 ? "?" : "&")
                    + "file=" + java.net.URLEncoder.encode(file.getName(), "UTF-8")).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1)
                    out.write(buffer, 0, n);
            } finally {
                in.close();
                out.close();
            }
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    private static String readText(String path) {
        File file = new File(path);
        if (!file.isFile())
            return null;
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] bytes = new byte[(int) file.length()];
                int off = 0;
                int n;
                while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) != -1)
                    off += n;
                return new String(bytes, 0, off, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
