/*
 * Holds one download task's request data, progress counters, speed figures, retry bookkeeping and
 * worker threads. toBundle, toBundleList, fromBundle and listFromBundle move tasks through Android
 * Bundles with shared key strings, so a renamed key must change in all of them. The two AtomicLong
 * progress counters are handed out live, so workers advance them directly. updateSpeed,
 * updateCommonSpeed and accumulateCost turn those counters and clock time into display figures.
 * tryRetry and canRetry cap a retry series at 15 attempts spaced at least 10 seconds apart.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Random;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;

public final class DownloadTaskInfo
{
    private String rawUrl;
    private short seq;
    /**
     * Task state code. The shown code starts it at -1, treats 0 and 101 as running in pause, sets
     * 1 on pause and 101 on restart, and allows renameFile only at 2.
     */
    private byte state;
    private byte errorHandleType;
    /**
     * Total size. It starts at 1 rather than 0 until setFileSize or a restored Bundle replaces it.
     */
    private long fileSize;
    /**
     * Bytes counted as saved locally. Callers get this object through getCurrentSizeLocalCounter,
     * and getAverageSpeed, updateCommonSpeed and the Bundle writers read it.
     */
    private AtomicLong currentSizeLocal;
    /**
     * Bytes counted as received from the network. updateSpeed measures against this counter, and
     * resetCurrentSizeFromNet zeroes it on its own.
     */
    private AtomicLong currentSizeFromNet;
    /**
     * Largest of the recent speed samples, in size units per second, as set by updateSpeed.
     */
    private int fileSpeed;
    private String filePath;
    private String fileName;
    private byte priority;
    /**
     * Window of up to 10 per-interval speeds. sampleCount is how many slots are filled, and
     * speedBaseSize and speedBaseTime mark where the current interval began.
     */
    private int sampleCount;
    private long speedBaseSize;
    private long speedBaseTime;
    private int[] speedSamples;
    private String cookie;
    private String referrer;
    private String method;
    private byte[] postData;
    private String mimeType;
    private boolean rangeSupport;
    /**
     * cancelTimer sets this flag and clearRetryState clears it. Being volatile, a write on one
     * thread is visible to reads on other threads.
     */
    public volatile boolean cancelled;
    private int downloadCount;
    /**
     * Retries in the current series; canRetry refuses once this reaches 15.
     */
    private int retryCount;
    private int errorCode;
    /**
     * Times of the first and latest retry in a series; -1 means no series is under way.
     */
    private long firstRetryTime;
    private long lastRetryTime;
    /**
     * Start of the current running period. accumulateCost adds the time since then to costTime,
     * the total running time that getAverageSpeed divides by.
     */
    private long lastStartTime;
    private long costTime;
    private long saveTime;
    public long createTime;
    /**
     * Scaled speed and size produced by updateCommonSpeed. lastCommonSize is the local size
     * already scaled, so each update scales only the bytes added since.
     */
    private int commonSpeed;
    private long currentCommonSize;
    private long lastCommonSize;
    /**
     * Held as Object, but cancelTimer casts it to TimerTask.
     */
    private Object timer;
    public boolean fromLocal;
    private boolean started;
    private boolean finished;
    /**
     * setRangeSupport makes this mirror rangeSupport; canRetry allows retries when either one is
     * true.
     */
    private boolean allowResume;
    private byte downloadType;
    private String clickUrl;
    private boolean deleted;
    private boolean resumable;
    private boolean startable;
    /**
     * Workers of a split download. Slots may be null, and both allThreadsDone and pause skip them.
     */
    private DownloadThread[] threads;
    private long[] rangeStarts;
    private long[] rangeEnds;
    private String userAgent;
    private boolean isReadMark;
    private boolean upgrade;
    private byte pauseType;
    /**
     * Bit field. Bit 0 is the lock flag written by setLocked and read by isUnlocked; the other
     * bits are stored and restored as a whole.
     */
    private int attribute;
    /**
     * Counts every accepted tryRetry and, unlike retryCount, clearRetryState does not reset it.
     * retryTotal is saved under the key_task_from Bundle key.
     */
    private int retryAttempts;
    private int retryTotal;
    /**
     * Single worker outside the split case; pause stops it whatever the state.
     */
    private DownloadThread thread;
    public boolean paused;
    private int finishCount;
    private final Random random;
    
    /**
     * Rebuilds a task from a Bundle written by toBundle or toBundleList. Only fromBundle calls it,
     * and never with null, so the counters are always created. A key missing from the Bundle reads
     * as zero, false or null. A list-form Bundle therefore leaves cookie, referrer, method, post
     * data, user agent and click URL null, replacing the GET default. Fields that are never saved,
     * such as priority, retry times, speed samples, threads and allowResume, keep the defaults set
     * here.
     */
    private DownloadTaskInfo(final Bundle bundle) {
        // Both constructors set the same defaults field by field, so a new default must be added
        // to each.
        this.method = "GET";
        this.state = -1;
        this.errorHandleType = 0;
        this.fileSize = 1L;
        this.currentSizeLocal = null;
        this.currentSizeFromNet = null;
        this.fileName = null;
        this.cancelled = false;
        this.priority = 0;
        this.sampleCount = 0;
        this.speedSamples = new int[10];
        this.rangeSupport = false;
        this.retryCount = 0;
        this.firstRetryTime = -1L;
        this.lastRetryTime = -1L;
        this.lastStartTime = 0L;
        this.costTime = 0L;
        this.saveTime = 0L;
        this.createTime = 0L;
        this.fromLocal = false;
        this.started = false;
        this.finished = false;
        this.allowResume = true;
        this.downloadType = 0;
        this.clickUrl = null;
        this.deleted = false;
        this.resumable = false;
        this.startable = true;
        this.threads = null;
        this.rangeStarts = null;
        this.rangeEnds = null;
        this.userAgent = null;
        this.isReadMark = true;
        this.upgrade = false;
        this.pauseType = 0;
        this.attribute = 0;
        this.retryTotal = 0;
        this.random = new Random();
        if (bundle != null) {
            this.seq = bundle.getShort("key_task_seq");
            this.rawUrl = bundle.getString("key_task_raw_url");
            this.state = bundle.getByte("key_task_state");
            this.errorHandleType = bundle.getByte("key_task_error_handle_type");
            this.fileSize = bundle.getLong("key_task_file_size");
            this.filePath = bundle.getString("key_task_file_path");
            this.fileName = bundle.getString("key_task_file_name");
            this.fileSpeed = bundle.getInt("key_task_file_speed");
            this.cookie = bundle.getString("key_task_cookie");
            this.referrer = bundle.getString("key_task_referrer");
            this.method = bundle.getString("key_task_method");
            this.postData = bundle.getByteArray("key_task_post_data");
            this.mimeType = bundle.getString("key_task_mime_type");
            this.rangeSupport = bundle.getBoolean("key_task_range_support");
            // The counters are new AtomicLong objects. A worker still holding the counters of the
            // task that was saved does not advance this copy.
            this.currentSizeLocal = new AtomicLong(bundle.getLong("key_task_current_size_savelocal"));
            this.currentSizeFromNet = new AtomicLong(bundle.getLong("key_task_current_size_fromnet"));
            this.createTime = bundle.getLong("key_task_create_time");
            this.errorCode = bundle.getInt("key_task_error_code");
            this.fromLocal = bundle.getBoolean("key_task_from_local");
            this.userAgent = bundle.getString("key_task_useragent");
            this.isReadMark = bundle.getBoolean("key_task_isReadMark");
            this.downloadType = bundle.getByte("key_task_downloadType");
            this.clickUrl = bundle.getString("key_task_clickurl");
            this.downloadCount = bundle.getInt("key_error_download_cnt");
            this.costTime = bundle.getLong("key_task_costtime");
            this.retryCount = bundle.getInt("key_task_error_retry_count");
            this.pauseType = bundle.getByte("key_task_pause_type");
            this.commonSpeed = bundle.getInt("key_task_common_speed");
            this.currentCommonSize = bundle.getLong("key_task_current_common_size");
            this.saveTime = bundle.getLong("key_task_save_time");
            this.attribute = bundle.getInt("key_task_attribute");
            this.retryTotal = bundle.getInt("key_task_from");
            this.upgrade = bundle.getBoolean("key_task_upgrade");
            this.finishCount = bundle.getInt("key_task_finish_cnt");
            this.lastStartTime = bundle.getLong("key_task_last_start_time");
        }
    }
    
    /**
     * Creates a new task with both progress counters at zero. A null method keeps the GET default,
     * and priority is cast to a byte, so 300 becomes 44.
     */
    public DownloadTaskInfo(final short seq, final String rawUrl, final String cookie, final String referrer, final String filePath, final String fileName, final String method, final int priority, final byte[] postData, final String mimeType) {
        this.method = "GET";
        this.state = -1;
        this.errorHandleType = 0;
        this.fileSize = 1L;
        this.currentSizeLocal = null;
        this.currentSizeFromNet = null;
        this.fileName = null;
        this.cancelled = false;
        this.priority = 0;
        this.sampleCount = 0;
        this.speedSamples = new int[10];
        this.rangeSupport = false;
        this.retryCount = 0;
        this.firstRetryTime = -1L;
        this.lastRetryTime = -1L;
        this.lastStartTime = 0L;
        this.costTime = 0L;
        this.saveTime = 0L;
        this.createTime = 0L;
        this.fromLocal = false;
        this.started = false;
        this.finished = false;
        this.allowResume = true;
        this.downloadType = 0;
        this.clickUrl = null;
        this.deleted = false;
        this.resumable = false;
        this.startable = true;
        this.threads = null;
        this.rangeStarts = null;
        this.rangeEnds = null;
        this.userAgent = null;
        this.isReadMark = true;
        this.upgrade = false;
        this.pauseType = 0;
        this.attribute = 0;
        this.retryTotal = 0;
        this.random = new Random();
        this.seq = seq;
        this.rawUrl = rawUrl;
        this.cookie = cookie;
        this.referrer = referrer;
        this.filePath = filePath;
        this.fileName = fileName;
        if (method != null) {
            this.method = method;
        }
        this.priority = (byte)priority;
        this.currentSizeLocal = new AtomicLong(0L);
        this.currentSizeFromNet = new AtomicLong(0L);
        this.postData = postData;
        this.mimeType = mimeType;
    }
    
    /**
     * Delegates with priority 0, then assigns method directly after the delegation.
     */
    public DownloadTaskInfo(final short seq, final String rawUrl, final String cookie, final String referrer, final String filePath, final String fileName, final String method, final byte[] postData, final String mimeType) {
        this(seq, rawUrl, cookie, referrer, filePath, fileName, method, 0, postData, mimeType);
        // here a null method is kept as given
        this.method = method;
    }
    
    /**
     * Writes every persisted field under the same keys the Bundle constructor reads, and a null
     * task gives a null Bundle. Progress is stored as the counters' current values, not as the
     * counter objects.
     */
    public static Bundle toBundle(final DownloadTaskInfo downloadTaskInfo) {
        Bundle bundle;
        if (downloadTaskInfo == null) {
            bundle = null;
        }
        else {
            bundle = new Bundle();
            bundle.putShort("key_task_seq", downloadTaskInfo.seq);
            bundle.putString("key_task_raw_url", downloadTaskInfo.rawUrl);
            bundle.putByte("key_task_state", downloadTaskInfo.state);
            bundle.putByte("key_task_error_handle_type", downloadTaskInfo.errorHandleType);
            bundle.putLong("key_task_file_size", downloadTaskInfo.fileSize);
            bundle.putString("key_task_file_path", downloadTaskInfo.filePath);
            bundle.putString("key_task_file_name", downloadTaskInfo.fileName);
            bundle.putInt("key_task_file_speed", downloadTaskInfo.fileSpeed);
            bundle.putString("key_task_cookie", downloadTaskInfo.cookie);
            bundle.putString("key_task_referrer", downloadTaskInfo.referrer);
            bundle.putString("key_task_method", downloadTaskInfo.method);
            bundle.putByteArray("key_task_post_data", downloadTaskInfo.postData);
            bundle.putString("key_task_mime_type", downloadTaskInfo.mimeType);
            bundle.putBoolean("key_task_range_support", downloadTaskInfo.rangeSupport);
            bundle.putLong("key_task_current_size_savelocal", downloadTaskInfo.currentSizeLocal.get());
            bundle.putLong("key_task_current_size_fromnet", downloadTaskInfo.currentSizeFromNet.get());
            bundle.putLong("key_task_create_time", downloadTaskInfo.createTime);
            bundle.putInt("key_task_error_code", downloadTaskInfo.errorCode);
            bundle.putBoolean("key_task_from_local", downloadTaskInfo.fromLocal);
            bundle.putString("key_task_useragent", downloadTaskInfo.userAgent);
            bundle.putBoolean("key_task_isReadMark", downloadTaskInfo.isReadMark);
            bundle.putByte("key_task_downloadType", downloadTaskInfo.downloadType);
            bundle.putString("key_task_clickurl", downloadTaskInfo.clickUrl);
            bundle.putInt("key_error_download_cnt", downloadTaskInfo.downloadCount);
            bundle.putLong("key_task_costtime", downloadTaskInfo.costTime);
            bundle.putInt("key_task_error_retry_count", downloadTaskInfo.retryCount);
            bundle.putByte("key_task_pause_type", downloadTaskInfo.pauseType);
            bundle.putInt("key_task_common_speed", downloadTaskInfo.commonSpeed);
            bundle.putLong("key_task_current_common_size", downloadTaskInfo.currentCommonSize);
            bundle.putLong("key_task_save_time", downloadTaskInfo.saveTime);
            bundle.putInt("key_task_attribute", downloadTaskInfo.attribute);
            // retryTotal goes under key_task_from, matching the read in the Bundle constructor.
            bundle.putInt("key_task_from", downloadTaskInfo.retryTotal);
            bundle.putBoolean("key_task_upgrade", downloadTaskInfo.upgrade);
            bundle.putInt("key_task_finish_cnt", downloadTaskInfo.finishCount);
            bundle.putLong("key_task_last_start_time", downloadTaskInfo.lastStartTime);
        }
        return bundle;
    }
    
    /**
     * Packs a Vector of tasks into one Bundle under key_task_list, one child Bundle per element in
     * order. A null element becomes a null entry, and listFromBundle turns it back into null. An
     * element that is not a DownloadTaskInfo fails the cast with ClassCastException.
     */
    public static Bundle toBundleList(final Vector vector) {
        final Bundle bundle = new Bundle();
        final ArrayList<Bundle> list = new ArrayList<Bundle>();
        // the list form leaves out cookie, referrer, method, post data, user agent and click url
        for (final DownloadTaskInfo downloadTaskInfo : (Vector<DownloadTaskInfo>)vector) {
            Bundle taskBundle;
            if (downloadTaskInfo == null) {
                taskBundle = null;
            }
            else {
                taskBundle = new Bundle();
                taskBundle.putShort("key_task_seq", downloadTaskInfo.seq);
                taskBundle.putString("key_task_raw_url", downloadTaskInfo.rawUrl);
                taskBundle.putByte("key_task_state", downloadTaskInfo.state);
                taskBundle.putByte("key_task_error_handle_type", downloadTaskInfo.errorHandleType);
                taskBundle.putLong("key_task_file_size", downloadTaskInfo.fileSize);
                taskBundle.putString("key_task_file_path", downloadTaskInfo.filePath);
                taskBundle.putString("key_task_file_name", downloadTaskInfo.fileName);
                taskBundle.putInt("key_task_file_speed", downloadTaskInfo.fileSpeed);
                taskBundle.putString("key_task_mime_type", downloadTaskInfo.mimeType);
                taskBundle.putBoolean("key_task_range_support", downloadTaskInfo.rangeSupport);
                taskBundle.putLong("key_task_current_size_savelocal", downloadTaskInfo.currentSizeLocal.get());
                taskBundle.putLong("key_task_current_size_fromnet", downloadTaskInfo.currentSizeFromNet.get());
                taskBundle.putLong("key_task_create_time", downloadTaskInfo.createTime);
                taskBundle.putInt("key_task_error_code", downloadTaskInfo.errorCode);
                taskBundle.putBoolean("key_task_from_local", downloadTaskInfo.fromLocal);
                taskBundle.putBoolean("key_task_isReadMark", downloadTaskInfo.isReadMark);
                taskBundle.putByte("key_task_downloadType", downloadTaskInfo.downloadType);
                taskBundle.putInt("key_error_download_cnt", downloadTaskInfo.downloadCount);
                taskBundle.putLong("key_task_costtime", downloadTaskInfo.costTime);
                taskBundle.putInt("key_task_error_retry_count", downloadTaskInfo.retryCount);
                taskBundle.putByte("key_task_pause_type", downloadTaskInfo.pauseType);
                taskBundle.putInt("key_task_common_speed", downloadTaskInfo.commonSpeed);
                taskBundle.putLong("key_task_current_common_size", downloadTaskInfo.currentCommonSize);
                taskBundle.putLong("key_task_save_time", downloadTaskInfo.saveTime);
                taskBundle.putInt("key_task_attribute", downloadTaskInfo.attribute);
                taskBundle.putInt("key_task_from", downloadTaskInfo.retryTotal);
                taskBundle.putBoolean("key_task_upgrade", downloadTaskInfo.upgrade);
                taskBundle.putInt("key_task_finish_cnt", downloadTaskInfo.finishCount);
                taskBundle.putLong("key_task_last_start_time", downloadTaskInfo.lastStartTime);
            }
            list.add(taskBundle);
        }
        bundle.putParcelableArrayList("key_task_list", list);
        return bundle;
    }
    
    /**
     * Null in gives null out; otherwise the result is a new task with fresh counters.
     */
    public static DownloadTaskInfo fromBundle(final Bundle bundle) {
        DownloadTaskInfo downloadTaskInfo;
        if (bundle == null) {
            downloadTaskInfo = null;
        }
        else {
            downloadTaskInfo = new DownloadTaskInfo(bundle);
        }
        return downloadTaskInfo;
    }
    
    /**
     * Reverses toBundleList. A null Bundle gives null, and a Bundle with no key_task_list or an
     * empty one gives an empty Vector. Each entry goes through fromBundle, so null entries stay
     * null.
     */
    public static Vector listFromBundle(final Bundle bundle) {
        Vector vector;
        if (bundle == null) {
            vector = null;
        }
        else {
            vector = new Vector();
            final ArrayList parcelableArrayList = bundle.getParcelableArrayList("key_task_list");
            if (parcelableArrayList != null && !parcelableArrayList.isEmpty()) {
                for (final Object item : parcelableArrayList) {
                    vector.add(fromBundle((Bundle)item));
                }
            }
        }
        return vector;
    }
    
    public final void setStarted(final boolean started) {
        this.started = started;
    }
    
    public final boolean isStarted() {
        return this.started;
    }
    
    /**
     * Returns false at the first non-null worker that is not done. It returns true when there is
     * no array, the array is empty, or every non-null worker reports isDone.
     */
    public final boolean allThreadsDone() {
        boolean b = false;
        if (this.threads != null) {
            for (int i = 0; i < this.threads.length; ++i) {
                if (this.threads[i] != null && !this.threads[i].isDone()) {
                    return b;
                }
            }
        }
        b = true;
        return b;
    }
    
    public final void markFinished() {
        this.finished = true;
    }
    
    public final boolean isFinished() {
        return this.finished;
    }
    
    // uses up all retries
    public final void resetRetryState() {
        // With retryCount at 15 and both times set, canRetry takes its capped branch and returns
        // false for any time it is given.
        this.retryCount = 15;
        this.lastRetryTime = (this.firstRetryTime = 1L);
    }
    
    /**
     * Pauses from any state and always leaves the state at 1. Split workers are paused and running
     * time is added to costTime only from state 0 or 101, so pausing an already paused task adds
     * no time. The single worker in thread is paused in every state.
     */
    public final void pause() {
        if (this.state == 0 || this.state == 101) {
            if (this.threads != null) {
                for (int i = 0; i < this.threads.length; ++i) {
                    if (this.threads[i] != null) {
                        this.threads[i].pauseDownload();
                    }
                }
            }
            this.accumulateCost();
        }
        if (this.thread != null) {
            this.thread.pauseDownload();
        }
        this.state = 1;
    }
    
    /**
     * Clears the error code and sets state 101. Without range support the next run starts from
     * zero, so both counters, the lock bit and the common-speed figures are reset. With range
     * support they are kept for resuming.
     */
    public final void restart() {
        this.errorCode = 0;
        this.state = 101;
        if (!this.rangeSupport) {
            this.currentSizeLocal.set(0L);
            this.currentSizeFromNet.set(0L);
            this.setLocked(false);
            this.resetCommonSpeed();
        }
    }
    
    public final short getSeq() {
        return this.seq;
    }
    
    public final short setSeq(final short seq) {
        return (short)(this.seq = (short)seq);
    }
    
    public final String getRawUrl() {
        return this.rawUrl;
    }
    
    public final String getCookie() {
        return this.cookie;
    }
    
    public final synchronized void setCookie(final String cookie) {
        this.cookie = cookie;
    }
    
    public final String getReferrer() {
        return this.referrer;
    }
    
    public final byte getState() {
        return this.state;
    }
    
    public final long getCurrentSizeLocal() {
        return this.currentSizeLocal.get();
    }
    
    public final long getCurrentSizeFromNet() {
        return this.currentSizeFromNet.get();
    }
    
    public final long getFileSize() {
        return this.fileSize;
    }
    
    public final String getFilePath() {
        return this.filePath;
    }
    
    public final String getFileName() {
        return this.fileName;
    }
    
    public final byte getPriority() {
        return this.priority;
    }
    
    public final int getFileSpeed() {
        return this.fileSpeed;
    }
    
    /**
     * Local bytes per second of running time, computed as size * 1000 / costTime in ms. For
     * example, 2,000,000 bytes over 4,000 ms gives 500,000. The result is 0 before any time has
     * accumulated.
     */
    public final int getAverageSpeed() {
        int n;
        if (this.costTime > 0L) {
            n = (int)(this.currentSizeLocal.get() * 1000L / this.costTime);
        }
        else {
            n = 0;
        }
        return n;
    }
    
    public final void setState(final byte state) {
        this.state = state;
    }
    
    public final void setCurrentSizeLocal(final long size) {
        this.currentSizeLocal.set(size);
    }
    
    /**
     * Zeroes only the network counter. Unless resetSpeedSamples rebases first, the next
     * updateSpeed sample comes out negative and is clamped to 0.
     */
    final void resetCurrentSizeFromNet() {
        this.currentSizeFromNet.set(0L);
    }
    
    public final void setThreads(final DownloadThread[] threads) {
        this.threads = threads;
    }
    
    public final DownloadThread[] getThreads() {
        return this.threads;
    }
    
    public final void setFileSize(final long fileSize) {
        this.fileSize = fileSize;
    }
    
    /**
     * Returns the live counter, not a copy, so workers that add to it advance this task's progress
     * and its saved state.
     */
    public final AtomicLong getCurrentSizeLocalCounter() {
        return this.currentSizeLocal;
    }
    
    public final AtomicLong getCurrentSizeFromNetCounter() {
        return this.currentSizeFromNet;
    }
    
    public final void setMethod(final String method) {
        this.method = method;
    }
    
    public final String getMethod() {
        return this.method;
    }
    
    public final void setPriority(final int n) {
        this.priority = (byte)n;
    }
    
    final void setFileName(final String fileName) {
        this.fileName = fileName;
    }
    
    /**
     * Renames only in state 2 and only to a non-null name, returning whether the name changed.
     */
    public final boolean renameFile(final String fileName) {
        boolean b = false;
        if (this.state == 2) {
            if (fileName == null) {
                return b;
            }
            if (fileName != null) {
                this.fileName = fileName;
            }
            b = true;
        }
        return b;
    }
    
    public final boolean isRangeSupport() {
        return this.rangeSupport;
    }
    
    /**
     * Also sets allowResume, so canRetry's resume check follows the latest range-support answer.
     */
    public final void setRangeSupport(final boolean rangeSupport) {
        this.rangeSupport = rangeSupport;
        this.allowResume = rangeSupport;
    }
    
    public final String getMimeType() {
        return this.mimeType;
    }
    
    public final void setMimeType(final String mimeType) {
        this.mimeType = mimeType;
    }
    
    public final byte[] getPostData() {
        return this.postData;
    }
    
    public final void setPostData(final byte[] postData) {
        this.postData = postData;
    }
    
    /**
     * Two tasks are equal when raw URL, file path and file name all match, with null matching only
     * null. Fields such as seq and state are ignored, so two tasks aimed at the same target
     * compare equal.
     */
    @Override
    public final boolean equals(final Object o) {
        final boolean b = true;
        final boolean b2 = false;
        boolean b3;
        if (o == null || this.getClass() != o.getClass()) {
            b3 = b2;
        }
        else {
            final DownloadTaskInfo downloadTaskInfo = (DownloadTaskInfo)o;
            boolean b4;
            if (this.rawUrl == null) {
                b4 = (downloadTaskInfo.rawUrl == null);
            }
            else {
                b4 = this.rawUrl.equals(downloadTaskInfo.rawUrl);
            }
            if (b4) {
                boolean b5;
                if (this.filePath == null) {
                    b5 = (downloadTaskInfo.filePath == null);
                }
                else {
                    b5 = this.filePath.equals(downloadTaskInfo.filePath);
                }
                if (b5) {
                    boolean b6;
                    if (this.fileName == null) {
                        b6 = (downloadTaskInfo.fileName == null && b);
                    }
                    else {
                        b6 = this.fileName.equals(downloadTaskInfo.fileName);
                    }
                    if (b6) {
                        b3 = b;
                        return b3;
                    }
                }
            }
            b3 = false;
        }
        return b3;
    }
    
    /**
     * Combines the three fields that equals compares, with null counting as 0: ((url + 427) * 61 +
     * path) * 61 + name. Equal tasks therefore hash alike, and int overflow just wraps.
     */
    @Override
    public final int hashCode() {
        int hashCode = 0;
        int hashCode2;
        if (this.rawUrl != null) {
            hashCode2 = this.rawUrl.hashCode();
        }
        else {
            hashCode2 = 0;
        }
        int hashCode3;
        if (this.filePath != null) {
            hashCode3 = this.filePath.hashCode();
        }
        else {
            hashCode3 = 0;
        }
        if (this.fileName != null) {
            hashCode = this.fileName.hashCode();
        }
        return ((hashCode2 + 427) * 61 + hashCode3) * 61 + hashCode;
    }
    
    @Override
    public final String toString() {
        final StringBuffer sb = new StringBuffer();
        // Space-separated debug line. File path and file name are joined with no separator, and
        // the local counter prints its current value through AtomicLong.toString.
        sb.append(this.seq).append(' ').append(this.rawUrl).append(' ').append(this.referrer).append(' ').append(this.rangeSupport).append(' ').append(this.filePath).append(this.fileName).append(' ').append(this.fileSize).append(' ').append(this.currentSizeLocal).append(' ').append(this.method).append(' ').append(this.cookie).append(' ').append(this.retryCount).append(' ').append(this.firstRetryTime).append(' ').append(this.lastRetryTime).append(' ').append(this.errorCode).append(' ').append(this.clickUrl);
        return sb.toString();
    }
    
    public final byte getErrorHandleType() {
        return this.errorHandleType;
    }
    
    public final void setErrorHandleType(final byte errorHandleType) {
        this.errorHandleType = errorHandleType;
    }
    
    /**
     * Takes one sample from the network bytes since the base point: (size - base size) * 1000 /
     * elapsed ms, so 50,000 bytes in 500 ms gives 100,000 per second. A negative result becomes 0.
     * The first 10 samples fill the window, and later ones shift it left into the last slot.
     * fileSpeed becomes the largest sample, not the mean, and the base moves to now. With no
     * elapsed time nothing changes, which avoids a division by zero.
     */
    public final void updateSpeed() {
        if (this.speedSamples != null) {
            final long n = System.currentTimeMillis() - this.speedBaseTime;
            if (n > 0L) {
                int n2 = (int)((this.currentSizeFromNet.get() - this.speedBaseSize) * 1000L / n);
                if (n2 < 0) {
                    n2 = 0;
                }
                if (this.sampleCount < 10) {
                    final int[] speedSamples = this.speedSamples;
                    final int sampleCount = this.sampleCount;
                    this.sampleCount = sampleCount + 1;
                    speedSamples[sampleCount] = n2;
                }
                else {
                    for (int i = 0; i < 9; ++i) {
                        this.speedSamples[i] = this.speedSamples[i + 1];
                    }
                    this.speedSamples[9] = n2;
                }
                if (this.sampleCount > 0) {
                    this.fileSpeed = this.speedSamples[0];
                    for (int j = 0; j < this.sampleCount; ++j) {
                        if (this.fileSpeed < this.speedSamples[j]) {
                            this.fileSpeed = this.speedSamples[j];
                        }
                    }
                }
                this.speedBaseTime = System.currentTimeMillis();
                this.speedBaseSize = this.currentSizeFromNet.get();
            }
        }
    }
    
    // the common speed and size are a random percentage of the real ones, by network type
    public final void updateCommonSpeed() {
        int n = 0;
        final int networkType = NetworkInfo.getNetworkType();
        // Percentage ranges by network type: types 2, 3 and any unlisted value give 55 to 90,
        // types 4 and 5 give 55 to 80, and type 1 gives 60 to 85.
        switch (networkType) {
            case 2: {
                n = 55 + this.random.nextInt(36);
                break;
            }
            case 4: {
                n = 55 + this.random.nextInt(26);
                break;
            }
            case 1: {
                n = 60 + this.random.nextInt(26);
                break;
            }
            case 5: {
                n = 55 + this.random.nextInt(26);
                break;
            }
            case 3: {
                n = 55 + this.random.nextInt(36);
                break;
            }
            default: {
                n = 55 + this.random.nextInt(36);
                break;
            }
        }
        // For example, fileSpeed 1,000 at 70 gives 700. Only the local bytes added since the last
        // call are scaled: 10,000 new bytes at 70 add 7,000, and earlier increments keep their own
        // draws.
        this.commonSpeed = this.fileSpeed * n / 100;
        final long get = this.currentSizeLocal.get();
        this.currentCommonSize += (get - this.lastCommonSize) * n / 100L;
        this.lastCommonSize = get;
    }
    
    /**
     * Rounds down to whole units, so 1,536 gives 1K and 5,242,880 gives 5M. Values below 1,
     * negatives included, give "0 B" with a space; the other forms have no space.
     */
    public static String formatSize(final long n) {
        String s;
        if (n < 1L) {
            s = "0 B";
        }
        else if (n < 1024L) {
            s = n + "B";
        }
        else if (n < 1048576L) {
            s = n / 1024L + "K";
        }
        else {
            s = n / 1048576L + "M";
        }
        return s;
    }
    
    /**
     * Zeroes the scaled figures and the scaling base together, so the next updateCommonSpeed
     * scales every local byte from the start.
     */
    public final void resetCommonSpeed() {
        this.commonSpeed = 0;
        this.lastCommonSize = (this.currentCommonSize = 0L);
    }
    
    public final int getCommonSpeed() {
        return this.commonSpeed;
    }
    
    public final long getCurrentCommonSize() {
        return this.currentCommonSize;
    }
    
    public final void setCurrentCommonSize(final long currentCommonSize) {
        this.currentCommonSize = currentCommonSize;
    }
    
    /**
     * A restored task should set this along with setCurrentCommonSize. Left at 0, the next update
     * would rescale every local byte onto the restored total.
     */
    public final void setLastCommonSize(final long lastCommonSize) {
        this.lastCommonSize = lastCommonSize;
    }
    
    /**
     * Clears the sample count and slots and rebases the size to the current network counter.
     * speedBaseTime is left alone; startSpeedTimer or the next updateSpeed sets it.
     */
    public final void resetSpeedSamples() {
        this.speedBaseSize = (this.sampleCount = 0);
        this.speedBaseSize = this.currentSizeFromNet.get();
        if (this.speedSamples != null) {
            for (int i = 0; i < this.speedSamples.length; ++i) {
                this.speedSamples[i] = 0;
            }
        }
    }
    
    public final void setRawUrl(final String rawUrl) {
        this.rawUrl = rawUrl;
    }
    
    public final int getErrorCode() {
        return this.errorCode;
    }
    
    /**
     * Records a retry at the given time if canRetry allows it, and returns whether it did. The
     * first retry of a series also stores firstRetryTime, and every accepted retry bumps
     * retryCount and retryAttempts and moves lastRetryTime. For example, with retryCount 3 and
     * lastRetryTime 20,000, a call at 25,000 is refused and one at 30,000 is accepted.
     */
    public final boolean tryRetry(final long lastRetryTime) {
        boolean b = true;
        if (!this.canRetry(lastRetryTime)) {
            b = false;
        }
        else {
            int retryCount;
            if (this.retryCount == 0) {
                retryCount = this.retryCount;
                this.retryCount = retryCount + 1;
                if (retryCount == 0) {
                    this.firstRetryTime = lastRetryTime;
                }
            }
            else {
                retryCount = this.retryCount;
                this.retryCount = retryCount + 1;
            }
            ++this.retryAttempts;
            this.lastRetryTime = lastRetryTime;
        }
        return b;
    }
    
    /**
     * Passing -1 skips the 10-second spacing check. The result is false only once 15 retries are
     * used, or when neither range support nor resume is allowed.
     */
    public final boolean canRetryNow() {
        return this.canRetry(-1L);
    }
    
    /**
     * Returns false outright unless rangeSupport or allowResume is set. With no retry series
     * recorded, any time passes. Inside a series, a real time passes only while retryCount is
     * below 15 and at least 10,000 ms have passed since lastRetryTime. The time -1 passes while
     * retryCount is below 15.
     */
    private boolean canRetry(final long n) {
        boolean b = false;
        if (this.rangeSupport || this.allowResume) {
            if (this.retryCount > 0 && this.firstRetryTime != -1L && this.lastRetryTime != -1L) {
                if (n != -1L || this.retryCount >= 15) {
                    if (this.retryCount < 15 && n - this.lastRetryTime >= 10000L) {
                        b = true;
                    }
                    return b;
                }
            }
            b = true;
        }
        return b;
    }
    
    /**
     * Ends a retry series: both times go back to -1 and the count to 0, so canRetry treats the
     * next failure as a fresh start. Also clears the cancelled flag that cancelTimer sets.
     */
    public final void clearRetryState() {
        this.firstRetryTime = (this.lastRetryTime = -1L);
        this.retryCount = 0;
        this.cancelled = false;
    }
    
    public final int getRetryCount() {
        return this.retryCount;
    }
    
    public final int getDownloadCount() {
        return this.downloadCount;
    }
    
    public final void setDownloadCount(final int downloadCount) {
        this.downloadCount = downloadCount;
    }
    
    public final void incrementDownloadCount() {
        ++this.downloadCount;
    }
    
    /**
     * 10,000 ms up to retryCount 6, and 20,000 ms from 7 on.
     */
    public final long getRetryDelay() {
        long n;
        if (this.retryCount > 6) {
            n = 20000L;
        }
        else {
            n = 10000L;
        }
        return n;
    }
    
    public final void setTimer(final Object timer) {
        this.timer = timer;
    }
    
    public final void setErrorCode(final int errorCode) {
        this.errorCode = errorCode;
    }
    
    /**
     * Adds the time since lastStartTime, so setLastStartTime must be called when each running
     * period begins.
     */
    public final void accumulateCost() {
        this.costTime += System.currentTimeMillis() - this.lastStartTime;
    }
    
    /**
     * Marks the start of the first speed interval. Call it after resetSpeedSamples so the base
     * size and base time describe the same moment.
     */
    public final void startSpeedTimer() {
        this.speedBaseTime = System.currentTimeMillis();
    }
    
    public final void setLastStartTime(final long lastStartTime) {
        this.lastStartTime = lastStartTime;
    }
    
    public final void setCostTime(final long costTime) {
        this.costTime = costTime;
    }
    
    public final long getCostTime() {
        return this.costTime;
    }
    
    public final void setSaveTime(final long saveTime) {
        this.saveTime = saveTime;
    }
    
    /**
     * Turns seconds into a short label: 45 gives 45s, 125 gives 2m and 3,725 gives 1h2m. Below 1
     * gives an empty string. Leftover seconds are dropped, and minutes appear only after hours.
     */
    public static String formatDuration(final long n) {
        String s = "";
        if (n >= 1L) {
            if (n < 60L) {
                s = n + "s";
            }
            else if (n < 3600L) {
                s = n / 60L + "m";
            }
            else {
                s = n / 3600L + "h" + n % 3600L / 60L + "m";
            }
        }
        return s;
    }
    
    public final long getSaveTime() {
        return this.saveTime;
    }
    
    public final String getUserAgent() {
        return this.userAgent;
    }
    
    public final void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }
    
    public final long[] getRangeStarts() {
        return this.rangeStarts;
    }
    
    public final void setRangeStarts(final long[] rangeStarts) {
        this.rangeStarts = rangeStarts;
    }
    
    public final long[] getRangeEnds() {
        return this.rangeEnds;
    }
    
    public final void setRangeEnds(final long[] rangeEnds) {
        this.rangeEnds = rangeEnds;
    }
    
    public final boolean isReadMark() {
        return this.isReadMark;
    }
    
    public final void setReadMark(final boolean isReadMark) {
        this.isReadMark = isReadMark;
    }
    
    public final boolean isUpgrade() {
        return this.upgrade;
    }
    
    public final void setUpgrade(final boolean upgrade) {
        this.upgrade = upgrade;
    }
    
    public final byte getDownloadType() {
        return this.downloadType;
    }
    
    public final void setDownloadType(final byte downloadType) {
        this.downloadType = downloadType;
    }
    
    public final String getClickUrl() {
        return this.clickUrl;
    }
    
    public final void setClickUrl(final String clickUrl) {
        this.clickUrl = clickUrl;
    }
    
    public final boolean isDeleted() {
        return this.deleted;
    }
    
    public final void markDeleted() {
        this.deleted = true;
    }
    
    public final boolean isResumable() {
        return this.resumable;
    }
    
    public final void setResumable(final boolean resumable) {
        this.resumable = resumable;
    }
    
    public final boolean isStartable() {
        return this.startable;
    }
    
    public final void setStartable(final boolean startable) {
        this.startable = startable;
    }
    
    public final byte getPauseType() {
        return this.pauseType;
    }
    
    public final void setPauseType(final byte pauseType) {
        this.pauseType = pauseType;
    }
    
    /**
     * Sets or clears bit 0 of attribute and leaves the other bits alone. For example, attribute 5
     * becomes 4 when unlocked and 5 again when locked.
     */
    public final void setLocked(final boolean b) {
        if (b) {
            this.attribute |= 0x1;
        }
        else {
            this.attribute &= 0xFFFFFFFE;
        }
    }
    
    /**
     * Does nothing when no timer is set. Otherwise it cancels the timer, marks the task cancelled
     * and drops the reference, so a second call does nothing. setTimer must receive a TimerTask or
     * null, or this cast fails.
     */
    public final void cancelTimer() {
        final TimerTask timerTask = (TimerTask)this.timer;
        if (timerTask != null) {
            timerTask.cancel();
            this.cancelled = true;
            this.timer = null;
        }
    }
    
    public final boolean isHttpClientError() {
        // The 4xx range is half-open, so 499 counts here and 500 goes to isServerError; 608 and
        // 709 are grouped with it.
        return (this.errorCode >= 400 && this.errorCode < 500) || this.errorCode == 608 || this.errorCode == 709;
    }
    
    public final boolean isServerError() {
        return this.errorCode >= 500 && this.errorCode < 600;
    }
    
    public final boolean isUnlocked() {
        // True when bit 0 is clear, the opposite of what setLocked(true) writes.
        return (this.attribute & 0x1) == 0x0;
    }
    
    public final int getAttribute() {
        return this.attribute;
    }
    
    public final void setAttribute(final int attribute) {
        this.attribute = attribute;
    }
    
    public final DownloadThread getThread() {
        return this.thread;
    }
    
    public final void setThread(final DownloadThread thread) {
        this.thread = thread;
    }
    
    public final int getRetryAttempts() {
        return this.retryAttempts;
    }
    
    public final void setRetryAttempts(final int retryAttempts) {
        this.retryAttempts = retryAttempts;
    }
    
    public final int getRetryTotal() {
        return this.retryTotal;
    }
    
    public final void setRetryTotal(final int retryTotal) {
        this.retryTotal = retryTotal;
    }
    
    public final void incrementFinishCount() {
        ++this.finishCount;
    }
    
    public final void resetFinishCount() {
        this.finishCount = 0;
    }
    
    public final int getFinishCount() {
        return this.finishCount;
    }
}
