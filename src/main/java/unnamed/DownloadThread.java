/*
 * Runs one download on its own thread: run calls fetch and then sets done, which is set whatever
 * way fetch ends. fetch builds the request from the task, checks the response, opens the file at
 * the resume offset and copies the body into it. It keeps the task's byte counters current as it
 * goes. Another thread calls pauseDownload to stop it, and isDone to see whether the thread has
 * finished. Both sides share the volatile paused and done flags.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Fetches one task over HTTP into filePath + fileName. With range support and bytes already on
 * disk it asks for the rest with a Range header; a server that answers 200 instead of 206 makes
 * it start over. Reports go to the handler as messages with the task in obj: EVENT_HEADERS once
 * the size is known, EVENT_PROGRESS (arg1 = percent) when the percent changes, then EVENT_DONE or
 * EVENT_FAILED (the task's error code: the HTTP status, 608 for a bad link, 701 when the file can't
 * be written). A paused thread stops without a report.
 */
public final class DownloadThread extends Thread {
    public static final int EVENT_HEADERS = 1;
    public static final int EVENT_PROGRESS = 2;
    public static final int EVENT_DONE = 3;
    public static final int EVENT_FAILED = 4;

    private final DownloadTaskInfo task;
    private final Handler handler;
    /**
     * Set from another thread by pauseDownload; read by the copy loop before each read and by
     * report before each message.
     */
    private volatile boolean paused;
    /**
     * Set in run's finally block, so it becomes true even when fetch ends with an unchecked
     * exception.
     */
    private volatile boolean done;

    public DownloadThread(DownloadTaskInfo task, Handler handler) {
        super("download-" + task.getSeq());
        this.task = task;
        this.handler = handler;
    }

    public final boolean isDone() {
        return done;
    }

    public final void pauseDownload() {
        paused = true;
        // The copy loop stops on the flag at its next check; the interrupt is sent in addition to
        // setting it.
        interrupt();
    }

    private void report(int what, int arg1) {
        // Once paused, every message is dropped, so a failure that follows a pause is not reported
        // either.
        if (!paused) {
            handler.sendMessage(Message.obtain(handler, what, arg1, 0, task));
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    @Override
    public void run() {
        try {
            fetch();
        } finally {
            done = true;
        }
    }

    private void fetch() {
        File file = new File(task.getFilePath(), task.getFileName());
        long start = 0;
        if (task.isRangeSupport() && file.exists()) {
            // Resumes from the smaller of the recorded size and the file's real length. With 5000
            // recorded and a 4096-byte file, it asks for bytes=4096-.
            start = Math.min(task.getCurrentSizeLocal(), file.length());
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        RandomAccessFile out = null;
        try {
            conn = (HttpURLConnection) new URL(task.getRawUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            String method = task.getMethod() == null ? "GET" : task.getMethod();
            conn.setRequestMethod(method);
            if (!isEmpty(task.getCookie())) {
                conn.setRequestProperty("Cookie", task.getCookie());
            }
            if (!isEmpty(task.getReferrer())) {
                conn.setRequestProperty("Referer", task.getReferrer());
            }
            if (!isEmpty(task.getUserAgent())) {
                conn.setRequestProperty("User-Agent", task.getUserAgent());
            }
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            if ("POST".equalsIgnoreCase(method) && task.getPostData() != null) {
                conn.setDoOutput(true);
                OutputStream body = conn.getOutputStream();
                body.write(task.getPostData());
                body.close();
            }
            int code = conn.getResponseCode();
            if (code >= 400) {
                task.setErrorCode(code);
                report(EVENT_FAILED, 0);
                return;
            }
            // Any success other than 206 carries the whole body, so the write starts over at 0 and
            // setLength below empties the file.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                start = 0;
            }
            // Stored on the task so that a later attempt knows whether to send a Range header.
            task.setRangeSupport(code == HttpURLConnection.HTTP_PARTIAL
                    || "bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges")));
            long length = conn.getContentLength();
            if (length >= 0) {
                // Content-Length counts only the bytes still to come: start 4096 plus length 5904
                // gives a file size of 10000. A length of -1 leaves the file size as it was.
                task.setFileSize(start + length);
            }
            // The loop adds to this counter, so it must start at the resume offset.
            task.setCurrentSizeLocal(start);
            report(EVENT_HEADERS, 0);

            in = conn.getInputStream();
            try {
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory()) {
                    dir.mkdirs();
                }
                out = new RandomAccessFile(file, "rw");
                // Cuts off any bytes past the resume point before writing continues there.
                out.setLength(start);
                out.seek(start);
            } catch (IOException e) {
                task.setErrorCode(701);
                report(EVENT_FAILED, 0);
                return;
            }
            byte[] buf = new byte[8192];
            int lastPercent = -1;
            int n;
            while (!paused && (n = in.read(buf)) > 0) {
                try {
                    out.write(buf, 0, n);
                } catch (IOException e) {
                    task.setErrorCode(701);
                    report(EVENT_FAILED, 0);
                    return;
                }
                long size = task.getCurrentSizeLocalCounter().addAndGet(n);
                task.getCurrentSizeFromNetCounter().addAndGet(n);
                if (length > 0) {
                    // With size 5000 of 10000 this gives 50. The guard length > 0 means the file
                    // size was set to at least length, so it is never zero here.
                    int percent = (int) (size * 100 / task.getFileSize());
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        report(EVENT_PROGRESS, percent);
                    }
                }
            }
            if (paused) {
                return;
            }
            // A body shorter than Content-Length fails with no error code set. With the length
            // unknown, any end of the stream counts as success.
            if (length >= 0 && task.getCurrentSizeLocal() < task.getFileSize()) {
                report(EVENT_FAILED, 0);
                return;
            }
            // Records the bytes actually written, which sets the size when the length was unknown.
            task.setFileSize(task.getCurrentSizeLocal());
            report(EVENT_DONE, 100);
        } catch (MalformedURLException e) {
            task.setErrorCode(608);
            report(EVENT_FAILED, 0);
        } catch (UnknownHostException e) {
            task.setErrorCode(608);
            report(EVENT_FAILED, 0);
        } catch (IOException e) {
            // Other I/O failures, timeouts included, leave the task's error code as it was.
            report(EVENT_FAILED, 0);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
