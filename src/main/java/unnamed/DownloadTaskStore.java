/*
 * Saves and restores the download task list through a DataService that is built anew for each
 * call. loadTasks decodes the stored blob and appends one DownloadTaskInfo per stored entry to the
 * caller's list, using fromProto. saveTasks converts each task with toProto and encodes the
 * result. Both methods synchronize on the single instance, so a load and a save never interleave.
 */
package unnamed;

import android.content.Context;

import com.uc.platform.PlatformPrefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Keeps the download task list across restarts: a DownloadTaskListProto in the file "tasks" under
 * files/StoreConfig.current.appName/StoreConfig.current.moduleName. A save also records the task
 * count in the default preferences, which DefaultTaskManager.loadTasks checks before it loads.
 */
public final class DownloadTaskStore {
    private static final String KEY = "tasks";
    private static DownloadTaskStore instance;

    private final Context context;

    private DownloadTaskStore(Context context) {
        this.context = context;
    }

    public static synchronized DownloadTaskStore getInstance(Context context) {
        if (instance == null) {
            // Prefers the application context and falls back to the given one when that is null;
            // only the first call's context is kept, and later calls return the same instance
            // whatever they pass.
            instance = new DownloadTaskStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Each call builds a fresh StorageConfig on its defaults, rooted at files/appName. The module
     * name passed to load or save then picks the area inside that root.
     */
    private DataService service() {
        StorageConfig config = new StorageConfig();
        config.setDefaults();
        config.setRootDir(new File(context.getFilesDir(), StoreConfig.current.appName).getPath());
        return new DataService(config);
    }

    /** Adds the stored tasks to list, in stored order; returns the stored task sequence. */
    public final synchronized int loadTasks(Vector list) {
        byte[] data = service().load(StoreConfig.current.moduleName, KEY);
        // An empty store and a failed decode both return 0 before anything is added, so list is
        // left exactly as it was given.
        if (data == null) {
            return 0;
        }
        DownloadTaskListProto proto = new DownloadTaskListProto();
        proto.setBytes(data);
        if (!proto.decode()) {
            return 0;
        }
        ArrayList items = proto.getTasks();
        // Entries already in list stay; the stored tasks are appended after them.
        for (int i = 0; i < items.size(); i++) {
            list.add(fromProto((DownloadTaskProto) items.get(i)));
        }
        // This is the sequence counter saved with the list, not the number of tasks loaded.
        return proto.getTaskSeq();
    }

    public final synchronized boolean saveTasks(Vector list, int taskSeq) {
        DownloadTaskListProto proto = new DownloadTaskListProto();
        proto.setTaskSeq(taskSeq);
        for (int i = 0; i < list.size(); i++) {
            proto.setTasks(toProto((DownloadTaskInfo) list.get(i)));
        }
        // An IOException from encode is treated like a refused save, so the method reports false
        // instead of throwing.
        boolean saved;
        try {
            saved = service().save(StoreConfig.current.moduleName, KEY, proto.encode());
        } catch (IOException e) {
            saved = false;
        }
        // The count is written only after a successful save. A failed save leaves whatever count
        // an earlier save recorded.
        if (saved) {
            PlatformPrefs.setTasksCount(context, list.size());
        }
        return saved;
    }

    private static DownloadTaskProto toProto(DownloadTaskInfo t) {
        DownloadTaskProto p = new DownloadTaskProto();
        p.setSeq(t.getSeq());
        p.setRawUrl(t.getRawUrl());
        p.setTaskState(t.getState());
        p.setFileSize(t.getFileSize());
        p.setFilePath(t.getFilePath());
        p.setFileName(t.getFileName());
        p.setCookie(t.getCookie());
        p.setReferer(t.getReferrer());
        p.setMethod(t.getMethod());
        if (t.getPostData() != null) {
            p.setPostData(t.getPostData());
        }
        p.setContentType(t.getMimeType());
        // Booleans are stored as 1 or 0. fromProto reads only 1 as true, so any other stored
        // number comes back as false.
        p.setRangeSupport(t.isRangeSupport() ? 1 : 0);
        p.setCurrentSize(t.getCurrentSizeLocal());
        p.setCreateTaskTime(t.createTime);
        p.setErrCodeHandle(t.getErrorHandleType());
        p.setCreateFromLocal(t.fromLocal ? 1 : 0);
        p.setUserAgent(t.getUserAgent());
        p.setReadMark(t.isReadMark() ? 1 : 0);
        p.setErrorCode(t.getErrorCode());
        p.setDownloadType(t.getDownloadType());
        p.setClickUrl(t.getClickUrl());
        p.setErrorDownloadCnt(t.getDownloadCount());
        p.setPauseType(t.getPauseType());
        p.setCostTime(t.getCostTime());
        p.setCurrentCommonSize(t.getCurrentCommonSize());
        p.setAttribute(t.getAttribute());
        p.setRetryTotalCount(t.getRetryTotal());
        p.setUpgrade(t.isUpgrade());
        return p;
    }

    private static DownloadTaskInfo fromProto(DownloadTaskProto p) {
        DownloadTaskInfo t = new DownloadTaskInfo((short) p.getSeq(), p.getRawUrl(), p.getCookie(), p.getReferer(),
                p.getFilePath(), p.getFileName(), p.getMethod(), 0, p.getPostData(), p.getContentType());
        // The byte casts here and below keep only the low eight bits: a stored 101 reads back as
        // 101, but a stored 200 would read back as -56.
        t.setState((byte) p.getTaskState());
        t.setFileSize(p.getFileSize());
        t.setRangeSupport(p.getRangeSupport() == 1);
        t.setCurrentSizeLocal(p.getCurrentSize());
        t.createTime = p.getCreateTaskTime();
        t.setErrorHandleType((byte) p.getErrCodeHandle());
        t.fromLocal = p.getCreateFromLocal() == 1;
        t.setUserAgent(p.getUserAgent());
        t.setReadMark(p.getReadMark() == 1);
        t.setErrorCode(p.getErrorCode());
        t.setDownloadType((byte) p.getDownloadType());
        t.setClickUrl(p.getClickUrl());
        t.setDownloadCount(p.getErrorDownloadCnt());
        t.setPauseType((byte) p.getPauseType());
        t.setCostTime(p.getCostTime());
        t.setCurrentCommonSize(p.getCurrentCommonSize());
        t.setAttribute(p.getAttribute());
        t.setRetryTotal(p.getRetryTotalCount());
        t.setUpgrade(p.isUpgrade());
        return t;
    }
}
