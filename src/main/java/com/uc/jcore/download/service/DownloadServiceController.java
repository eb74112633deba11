/*
 * Runs the download task list in the service process: processMessage turns each client request
 * code into changes on the shared tasks Vector, and most changes are then saved with save,
 * answered through reply or replyTask, and followed by schedule so free slots are filled. schedule
 * starts one DownloadThread per waiting task, and each thread reports back through a Handler on
 * the main looper, so onThreadEvent runs on the main thread. A finished or failed task frees a
 * slot, and stopIfIdle may then stop the service once no task is busy. taskSeq is stored together
 * with the list.
 */
package com.uc.jcore.download.service;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.Vector;

import unnamed.DownloadTaskInfo;
import unnamed.DownloadTaskStore;
import unnamed.DownloadThread;

/**
 * The download engine inside RemoteDownloadService. It holds the task list (kept in
 * DownloadTaskStore), runs up to maxRunning DownloadThreads at a time and answers the client
 * through ServiceCallback.dispatchMessage with the 3xx codes DownloadMessageHandler reads.
 * Task states: -1 new, 0 downloading, 1 paused, 2 finished, 3 failed, 100 connecting, 101 waiting.
 * Download types: 0 ordinary, 1 reserved, 3 kept in the completed list. The network setting (221) and
 * message 317 are not acted on here.
 */
final class DownloadServiceController {
    /**
     * Used only as the context for DownloadTaskStore.
     */
    private final Service service;
    private final ServiceCallback callback;
    /**
     * Tasks in the order they were added or loaded; schedule starts waiting tasks in this order,
     * and update replaces an entry in place so it keeps its position.
     */
    private final Vector tasks = new Vector();
    /**
     * Highest seq handed out so far; addTask keeps it at or above each seq it accepts and assigns
     * ++taskSeq to new tasks.
     */
    private int taskSeq;
    /**
     * Cap on tasks in state 0 or 100 at once; message 211 changes it, with a floor of 1.
     */
    private int maxRunning = 3;

    DownloadServiceController(Service service, ServiceCallback callback) {
        this.service = service;
        this.callback = callback;
        // loadTasks fills the Vector and returns the saved seq counter.
        taskSeq = DownloadTaskStore.getInstance(service).loadTasks(tasks);
        // Work cut off by the end of the last process counts as paused.
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTaskInfo t = (DownloadTaskInfo) tasks.get(i);
            // No thread survives a restart, so busy tasks (0, 100, 101, 102) become paused (1);
            // reserved tasks that addTask left at -1 become paused as well.
            if (isBusy(t) || t.getState() == -1) {
                t.setState((byte) 1);
            }
        }
    }

    /**
     * 102 counts as busy here and in pause, but schedule counts only 0 and 100 as running.
     */
    private static boolean isBusy(DownloadTaskInfo t) {
        byte s = t.getState();
        return s == 0 || s == 100 || s == 101 || s == 102;
    }

    /**
     * Requests that name an unknown seq are ignored without a reply; Message.getData returns an
     * empty Bundle when none was set, so the getters fall back to their defaults.
     */
    final void processMessage(Message msg) {
        Bundle data = msg.getData();
        DownloadTaskInfo task;
        switch (msg.what) {
            case 201:
            case 207:
                // 201 and 207 both get the ordinary list, newest first, as 300.
                reply(300, 0, DownloadTaskInfo.toBundleList(tasksOfType(0)));
                break;
            case 217:
                reply(320, 0, DownloadTaskInfo.toBundleList(tasksOfType(1)));
                break;
            case 218:
                reply(321, 0, DownloadTaskInfo.toBundleList(tasksOfType(3)));
                break;
            case 202:
                addTask(DownloadTaskInfo.fromBundle(data));
                break;
            case 203:
                task = find(data.getShort("key_task_seq"));
                if (task != null) {
                    // A true key_task_force_pause marks the pause as the user's, so resume-all
                    // (208) skips the task.
                    pause(task, data.getBoolean("key_task_force_pause"));
                    save();
                    replyTask(302, 0, task);
                    schedule();
                }
                break;
            case 204:
                task = find(data.getShort("key_task_seq"));
                // resume returns false unless the task is paused or failed, and then nothing is
                // saved or sent.
                if (task != null && resume(task)) {
                    save();
                    replyTask(306, 0, task);
                    schedule();
                }
                break;
            case 205:
                task = find(data.getShort("key_task_seq"));
                if (task != null) {
                    // The thread is stopped before restart so an old run does not go on reporting;
                    // the reply uses 301, the same code as a new task.
                    stopThread(task);
                    task.restart();
                    save();
                    replyTask(301, 0, task);
                    schedule();
                }
                break;
            case 206:
                task = find(data.getShort("key_task_seq"));
                if (task != null) {
                    // arg1 102 lets resume-all pick the task up again, and any other value keeps
                    // it out; no reply is sent.
                    task.setStartable(msg.arg1 == 102);
                    save();
                }
                break;
            case 208:
                resumeAll();
                break;
            case 209:
                for (int i = 0; i < tasks.size(); i++) {
                    ((DownloadTaskInfo) tasks.get(i)).setStartable(msg.arg1 == 102);
                }
                save();
                break;
            case 210:
                // arg1 102 asks that the files of finished downloads be deleted as well.
                removeTasks(data.getShortArray("key_task_seq_list"), msg.arg1 == 102);
                break;
            case 211:
                // A missing count keeps the current cap, and a value below 1 becomes 1 (0 gives
                // 1); lowering the cap stops no running thread and only limits new starts.
                maxRunning = Math.max(1, data.getInt("key_download_setting_count", maxRunning));
                schedule();
                break;
            case 213:
                redownloadTasks(data.getShortArray("key_task_seq_list"));
                break;
            case 214:
                // rename ignores a null task, so no seq check is needed here.
                rename(find(data.getShort("key_task_seq")), data.getString("key_download_file_name"));
                break;
            case 216:
                task = find(data.getShort("key_task_seq"));
                if (task != null) {
                    // The file is deleted only for a task that has not finished; a finished
                    // download keeps its file.
                    remove(task, !task.isFinished() && task.getState() != 2);
                    save();
                    replyTask(309, 0, task);
                    schedule();
                }
                break;
            case 219:
                task = find(data.getShort("key_task_seq"));
                // Only a reserved task (type 1) is detached: it becomes ordinary and is queued as
                // waiting, whatever state it had.
                if (task != null && task.getDownloadType() == 1) {
                    task.setDownloadType((byte) 0);
                    task.setState((byte) 101);
                    save();
                    replyTask(322, 0, task);
                    schedule();
                }
                break;
            case 220:
                // Walks backwards so that a removal does not shift the entries still to be
                // visited; only the list entries go, and the files stay on disk.
                for (int i = tasks.size() - 1; i >= 0; i--) {
                    if (((DownloadTaskInfo) tasks.get(i)).getState() == 2) {
                        tasks.remove(i);
                    }
                }
                save();
                reply(311, 0, null);
                break;
            case 323:
                task = find(data.getShort("key_task_seq"));
                if (task != null) {
                    // Stores details the client learned after the task was added; no reply and no
                    // schedule follow.
                    task.setRawUrl(data.getString("key_task_raw_url"));
                    task.setCookie(data.getString("key_task_cookie"));
                    task.setCostTime(data.getLong("key_task_costtime"));
                    save();
                }
                break;
            case 324:
                // Lets the client ask the service to stop when nothing is busy.
                stopIfIdle();
                break;
            case 325:
                update(DownloadTaskInfo.fromBundle(data));
                break;
        }
    }

    /** Pauses every running thread and saves the list; the service is going away. */
    final void shutdown() {
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTaskInfo t = (DownloadTaskInfo) tasks.get(i);
            if (isBusy(t)) {
                // pause(t, false) leaves the task startable, so a later resume-all picks it up
                // again.
                pause(t, false);
            }
        }
        save();
    }

    private void addTask(DownloadTaskInfo task) {
        if (task == null) {
            return;
        }
        // A missing or already used seq gets the next counter value (taskSeq 7 gives 8); a free
        // positive seq is kept, and the counter is raised to it so that later tasks number above
        // it.
        if (task.getSeq() <= 0 || find(task.getSeq()) != null) {
            task.setSeq((short) ++taskSeq);
        } else {
            taskSeq = Math.max(taskSeq, task.getSeq());
        }
        task.createTime = System.currentTimeMillis();
        // Reserved tasks wait for a detach (219) before they run.
        task.setState(task.getDownloadType() == 1 ? (byte) -1 : (byte) 101);
        // Appended at the end, so among waiting tasks it starts after every earlier one.
        tasks.add(task);
        save();
        replyTask(301, 0, task);
        schedule();
    }

    private void pause(DownloadTaskInfo task, boolean force) {
        // pause() adds the run's cost time in state 0; a task that never started has none.
        byte s = task.getState();
        // A connecting task (100) is set to 0 so it counts as a run that started; a task still
        // waiting (101 or 102) goes straight to 1.
        if (s == 100) {
            task.setState((byte) 0);
        } else if (s == 101 || s == 102) {
            task.setState((byte) 1);
        }
        task.pause();
        // Clearing the thread makes later reports from the old thread fail the owner check in
        // schedule's handler.
        task.setThread(null);
        // A pause the user asked for is not undone by resume-all.
        task.setStartable(!force);
    }

    private boolean resume(DownloadTaskInfo task) {
        // Only paused (1) and failed (3) tasks resume; any other state returns false and leaves
        // the task untouched.
        if (task.getState() != 1 && task.getState() != 3) {
            return false;
        }
        // Without range support the partial data cannot be continued, so the task starts over.
        if (!task.isRangeSupport()) {
            task.restart();
        }
        task.setErrorCode(0);
        task.setState((byte) 101);
        task.setStartable(true);
        return true;
    }

    private void resumeAll() {
        Vector resumed = new Vector();
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTaskInfo t = (DownloadTaskInfo) tasks.get(i);
            // Reserved and completed-list tasks are skipped, and so are tasks the user paused with
            // force, since those are not startable.
            if (t.getDownloadType() == 0 && t.isStartable() && resume(t)) {
                resumed.add(t);
            }
        }
        save();
        // The reply lists only the tasks that were resumed, and the list may be empty.
        reply(316, 0, DownloadTaskInfo.toBundleList(resumed));
        schedule();
    }

    /** The edit list's redownload (213): each listed task starts again from the beginning. */
    private void redownloadTasks(short[] seqs) {
        Vector restarted = new Vector();
        // A null array counts as empty, and unknown seqs are skipped.
        for (int i = 0; seqs != null && i < seqs.length; i++) {
            DownloadTaskInfo t = find(seqs[i]);
            if (t != null) {
                stopThread(t);
                t.restart();
                // restart keeps what came where the server takes ranges.
                t.setCurrentSizeLocal(0L);
                restarted.add(t);
            }
        }
        save();
        // Sent as 316, the same code as resume-all, and carries only the tasks that were found.
        reply(316, 0, DownloadTaskInfo.toBundleList(restarted));
        schedule();
    }

    private void removeTasks(short[] seqs, boolean deleteFiles) {
        Vector removed = new Vector();
        for (int i = 0; seqs != null && i < seqs.length; i++) {
            DownloadTaskInfo t = find(seqs[i]);
            if (t != null) {
                // An unfinished task always loses its file; a finished one loses it only when
                // deleteFiles is set.
                remove(t, deleteFiles || t.getState() != 2);
                removed.add(t);
            }
        }
        save();
        reply(310, 0, DownloadTaskInfo.toBundleList(removed));
        schedule();
    }

    /* Drops the task; with deleteFile its file goes too. */
    private void remove(DownloadTaskInfo task, boolean deleteFile) {
        // The thread is stopped before the task leaves the list, so it cannot go on reporting for
        // it.
        stopThread(task);
        task.markDeleted();
        tasks.remove(task);
        // A task without a path or file name just leaves the list.
        if (deleteFile && task.getFilePath() != null && task.getFileName() != null) {
            new File(task.getFilePath(), task.getFileName()).delete();
        }
    }

    private void rename(DownloadTaskInfo task, String name) {
        // Only a finished download (state 2) is renamed; any other call returns silently.
        if (task == null || name == null || task.getState() != 2) {
            return;
        }
        File from = new File(task.getFilePath(), task.getFileName());
        File to = new File(task.getFilePath(), name);
        // The target must not exist, the file must move on disk, and the task must accept the
        // name, in that order; if any step fails, there is no save and no reply.
        if (!to.exists() && from.renameTo(to) && task.renameFile(name)) {
            save();
            replyTask(304, 0, task);
        }
    }

    /**
     * Swaps in a task the client sent under the same seq, and ignores an unknown seq; a busy
     * incoming state becomes waiting (101), so schedule starts a new thread instead of assuming
     * one runs.
     */
    private void update(DownloadTaskInfo fresh) {
        if (fresh == null) {
            return;
        }
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTaskInfo t = (DownloadTaskInfo) tasks.get(i);
            if (t.getSeq() == fresh.getSeq()) {
                stopThread(t);
                if (isBusy(fresh)) {
                    fresh.setState((byte) 101);
                }
                tasks.set(i, fresh);
                save();
                replyTask(304, 0, fresh);
                schedule();
                return;
            }
        }
    }

    private void stopThread(DownloadTaskInfo task) {
        DownloadThread thread = task.getThread();
        if (thread != null) {
            thread.pauseDownload();
            task.setThread(null);
        }
    }

    /* Starts waiting tasks, oldest first, while fewer than maxRunning run. */
    private void schedule() {
        // Only 0 and 100 take a slot; for example, with maxRunning 3, one task in 0 and four in
        // 101, the first two waiting tasks in list order start.
        int running = 0;
        for (int i = 0; i < tasks.size(); i++) {
            byte s = ((DownloadTaskInfo) tasks.get(i)).getState();
            if (s == 0 || s == 100) {
                running++;
            }
        }
        for (int i = 0; i < tasks.size() && running < maxRunning; i++) {
            DownloadTaskInfo t = (DownloadTaskInfo) tasks.get(i);
            if (t.getState() == 101) {
                t.setState((byte) 100);
                t.setLastStartTime(System.currentTimeMillis());
                t.startSpeedTimer();
                // One-slot array so the anonymous handler can refer to the thread, which is
                // created after the handler it receives.
                final DownloadThread[] owner = new DownloadThread[1];
                // Reports go to the main looper, so onThreadEvent runs on the main thread,
                // whatever thread does the download.
                DownloadThread thread = new DownloadThread(t, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // Only the thread the task currently holds may report for it.
                        if (((DownloadTaskInfo) msg.obj).getThread() == owner[0]) {
                            onThreadEvent(msg);
                        }
                    }
                });
                // The owner is set before the thread starts.
                owner[0] = thread;
                t.setThread(thread);
                thread.start();
                running++;
            }
        }
    }

    private void onThreadEvent(Message msg) {
        DownloadTaskInfo task = (DownloadTaskInfo) msg.obj;
        // A report from a thread that was stopped or replaced meanwhile is stale.
        if (!tasks.contains(task) || task.getThread() == null) {
            return;
        }
        switch (msg.what) {
            case DownloadThread.EVENT_HEADERS:
                // Headers have arrived: the task moves from connecting to downloading, and the
                // client gets a 304 refresh.
                task.setState((byte) 0);
                replyTask(304, 0, task);
                break;
            case DownloadThread.EVENT_PROGRESS:
                task.updateSpeed();
                // arg1 carries the thread's progress value into the 305 reply.
                replyTask(305, msg.arg1, task);
                break;
            case DownloadThread.EVENT_DONE:
                task.accumulateCost();
                task.setThread(null);
                task.setState((byte) 2);
                task.markFinished();
                task.incrementFinishCount();
                save();
                replyTask(303, 100, task);
                // schedule runs before stopIfIdle, so the service stops only when no waiting task
                // was started in the freed slot.
                schedule();
                stopIfIdle();
                break;
            case DownloadThread.EVENT_FAILED:
                task.accumulateCost();
                task.setThread(null);
                task.setState((byte) 3);
                // A failure counts as one more download attempt; 204 or 208 can resume the task
                // later.
                task.incrementDownloadCount();
                save();
                replyTask(308, 0, task);
                schedule();
                stopIfIdle();
                break;
        }
    }

    /**
     * Paused, failed, finished and -1 tasks do not keep the service alive.
     */
    private void stopIfIdle() {
        for (int i = 0; i < tasks.size(); i++) {
            if (isBusy((DownloadTaskInfo) tasks.get(i))) {
                return;
            }
        }
        callback.stopService();
    }

    /**
     * Linear search by seq; the first match wins, and null means none.
     */
    private DownloadTaskInfo find(short seq) {
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTaskInfo t = (DownloadTaskInfo) tasks.get(i);
            if (t.getSeq() == seq) {
                return t;
            }
        }
        return null;
    }

    /** Newest first: the client keeps its lists in descending seq order and matches by seq. */
    private Vector tasksOfType(int type) {
        Vector v = new Vector();
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTaskInfo t = (DownloadTaskInfo) tasks.get(i);
            if (t.getDownloadType() == type) {
                // Inserting at the front reverses list order: seqs 1, 2, 3 come out as 3, 2, 1.
                v.add(0, t);
            }
        }
        return v;
    }

    private void save() {
        // The seq counter is stored with the list so that the constructor's loadTasks can continue
        // numbering after a restart.
        DownloadTaskStore.getInstance(service).saveTasks(tasks, taskSeq);
    }

    private void replyTask(int what, int arg1, DownloadTaskInfo task) {
        reply(what, arg1, DownloadTaskInfo.toBundle(task));
    }

    private void reply(int what, int arg1, Bundle data) {
        Message msg = Message.obtain(null, what);
        msg.arg1 = arg1;
        // A null Bundle leaves the message without data, as in the 311 reply.
        if (data != null) {
            msg.setData(data);
        }
        // Replies go out only through the callback; this class holds no client messenger.
        callback.dispatchMessage(msg);
    }
}
