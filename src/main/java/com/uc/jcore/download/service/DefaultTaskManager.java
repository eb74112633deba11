/*
 * Keeps a local picture of download tasks in step with a download service. Commands are forwarded
 * to a DownloadMessageHandler. The service's replies come back through the on... methods, which
 * update the local lists and then notify the DownloadListener2. routeTask files each task by
 * download type: type 1 into reservedTasks, type 3 into completedTasks and any other type into
 * allTasks, each kept in descending seq order by insertTask. activeTasks and pausedTasks are
 * rebuilt from allTasks by splitTasks; the other event handlers only swap a new object into an
 * existing activeTasks entry. Tasks are matched by seq alone.
 */
package com.uc.jcore.download.service;

import android.content.Context;
import android.widget.Toast;

import java.util.Iterator;
import java.util.Vector;

import unnamed.DownloadListener2;
import unnamed.DownloadTaskInfo;
import unnamed.DownloadTaskStore;
import unnamed.StatCollector;
import unnamed.StoreConfig;
import unnamed.ThemeManager;

import com.uc.platform.PlatformPrefs;

/**
 * Manager class for downloading task;
 * Handles events on task level.
 * 
 */
public final class DefaultTaskManager implements TaskManager {
    /**
     * Used for the PlatformPrefs task count, the failure toast and building the message handler.
     */
    private Context context;
    
    /**
     * Tasks from allTasks whose state is not 2, in allTasks order. Rebuilt by splitTasks and
     * otherwise only patched in place by insertTask.
     */
    private Vector activeTasks;
    /**
     * Tasks from allTasks whose state is 2; only splitTasks writes it.
     */
    private Vector pausedTasks;
    /**
     * Filled by routeTask with tasks whose download type is neither 1 nor 3. onTaskListLoaded
     * replaces it wholesale with the service's list, which is not re-sorted.
     */
    private Vector allTasks;
    
    /**
     * Type 1 tasks; setReservedTasks replaces the whole Vector.
     */
    private Vector reservedTasks;
    /**
     * Type 3 tasks; setCompletedTasks replaces the whole Vector.
     */
    private Vector completedTasks;
    
    /**
     * May be null; every notification checks it first.
     */
    private DownloadListener2 listener;
    
    /**
     * Set once a non-empty list arrives from the service or loadTasks finishes; after that
     * loadTasks does nothing.
     */
    private boolean loaded = false;
    
    /**
     * Outgoing channel for every command; it also holds this instance and calls the on... methods
     * when service messages arrive.
     */
    private DownloadMessageHandler sender;
    
    /**
     * Replaces allTasks only when the service sends a non-empty list. An empty list keeps whatever
     * allTasks held and leaves loaded unchanged, but the listener is still told the list changed.
     * The PlatformPrefs task count is checked before and after to record samples d14_3 and d14_7.
     */
    public final void onTaskListLoaded(Vector taskList) {
        
        int count = PlatformPrefs.getTasksCount(context);
        if (count > 0 && taskList.size() == 0) {
            StatCollector.recordSample("d14_3");
        }
        
        if (taskList.size() > 0) {
            allTasks = taskList;
            splitTasks();
            loaded = true;
        }
        
        if (count > 0 && allTasks.size() == 0) {
            StatCollector.recordSample("d14_7");
        }
        
        if (listener != null) {
            listener.onTaskListChanged();
        }
    }
    
    /**
     * Files the new copy by type and rebuilds the active and paused lists from allTasks. The
     * listener is then told only for download type 0; onTaskStarted and onTaskCompleted work the
     * same way.
     */
    public final void onTaskFailed(DownloadTaskInfo task) {
        
        routeTask(task);
        
        splitTasks();
        
        if (listener != null && task.getDownloadType() == 0) {
            listener.onTaskFailed(task);
        }
    }
    
    public final void onTaskStarted(DownloadTaskInfo task) {
        
        routeTask(task);
        
        splitTasks();
        
        if (listener != null && task.getDownloadType() == 0) {
            listener.onTaskStarted(task);
        }
    }
    
    /**
     * Does not rebuild the split lists. routeTask puts the new object into allTasks, and if
     * activeTasks already holds the same seq that entry is replaced, so both lists point at one
     * object. A task not in activeTasks is not added, and pausedTasks is not touched.
     */
    public final void onTaskPaused(DownloadTaskInfo task) {
        
        routeTask(task);
        if (isActive(task)) {
            insertTask(task, activeTasks);
        }
        if (listener != null) {
            if (task.getDownloadType() == 0) {
                listener.onTaskPaused(task);
            }
        }
    }
    
    public final void onTaskCompleted(DownloadTaskInfo taskinfo) {
        
        routeTask(taskinfo);
        
        splitTasks();
        
        if (this.listener != null && taskinfo.getDownloadType() == 0) {
            this.listener.onTaskCompleted(taskinfo);
        }
    }
    
    /**
     * Unlike most events, this notifies the listener for every download type.
     */
    public final void onTaskUpdated(DownloadTaskInfo task) {
        routeTask(task);
        
        splitTasks();
        
        if (listener != null) {
            listener.onTaskUpdated(task);
        }
    }
    
    /**
     * Refreshes an existing activeTasks entry only, without splitTasks. The listener is notified
     * for any download type.
     */
    public final void onTaskResumed(DownloadTaskInfo task) {
        routeTask(task);
        if (isActive(task)) {
            insertTask(task, activeTasks);
        }
        
        if (listener != null) {
            listener.onTaskResumed(task);
        }
    }
    
    public final void refreshView() {
        if (listener != null) {
            listener.onTaskListChanged();
        }
    }
    
    /**
     * A null list is ignored entirely, including the listener. Each task is removed from the list
     * its type selects, and the split lists are rebuilt once after the loop.
     */
    public final void onTasksRemoved(Vector taskList) {
        
        if (taskList != null) {
            Iterator it = taskList.iterator();
            while (it.hasNext()) {
                DownloadTaskInfo taskinfo = (DownloadTaskInfo)it.next();
                removeFromList(taskinfo);
            }
            splitTasks();
            if (listener != null) {
                listener.onTasksRemoved(taskList);
            }
        }
    }
    
    /**
     * removeFromList picks the list by the task's current download type, so the task must carry
     * the type it was filed under to be found.
     */
    public final void onTaskDeleted(DownloadTaskInfo task) {
        removeFromList(task);
        
        splitTasks();
        
        if (listener != null && task.getDownloadType() == 0) {
            listener.onTaskDeleted(task);
        }
    }
    
    /**
     * Empties allTasks only. activeTasks, pausedTasks, reservedTasks and completedTasks keep their
     * contents until the next splitTasks or list replacement.
     */
    public final void clearFinished() {
        
        allTasks.clear();
        
        if (listener != null) {
            listener.onFinishedCleared();
        }
    }
    
    public final void onTaskRetry(DownloadTaskInfo task) {
        routeTask(task);
        if (isActive(task)) {
            insertTask(task, activeTasks);
        }
        if (listener != null && task.getDownloadType() == 0) {
            listener.onTaskRetry(task);
        }
    }
    
    /**
     * Each task is routed and then inserted into activeTasks unconditionally, so a task not yet
     * there is added in seq order; no splitTasks runs. With a null list the listener is still
     * notified.
     */
    public final void onTasksPaused(Vector taskList) {
        
        if (taskList != null) {
            Iterator it = taskList.iterator();
            while (it.hasNext()) {
                DownloadTaskInfo task = (DownloadTaskInfo)it.next();
                routeTask(task);
                insertTask(task, activeTasks);
            }
        }
        if (listener != null) {
            listener.onTasksPaused();
        }
    }
    
    /**
     * Same list handling as onTasksPaused; the listener receives the list itself, which may be
     * null.
     */
    public final void onTasksResumed(Vector taskList) {
        
        if (taskList != null) {
            Iterator it = taskList.iterator();
            while (it.hasNext()) {
                DownloadTaskInfo task = (DownloadTaskInfo)it.next();
                routeTask(task);
                insertTask(task, activeTasks);
            }
        }
        if (listener != null) {
            listener.onTasksResumed(taskList);
        }
    }
    
    /**
     * Only swaps the new object into an existing activeTasks entry, without a splitTasks rebuild.
     * The progress value is passed to the listener unchanged.
     */
    public final void onTaskProgress(DownloadTaskInfo taskinfo, int progress) {
        
        routeTask(taskinfo);
        
        if (isActive(taskinfo)) {
            insertTask(taskinfo, activeTasks);
        }
        
        if (this.listener != null && taskinfo.getDownloadType() == 0) {
            this.listener.onTaskProgress(taskinfo, progress);
        }
    }
    
    /**
     * Shows ThemeManager string 713 as a long toast using the stored context.
     */
    public final void showFailureToast() {
        Toast.makeText(context, ThemeManager.getInstance().getString(713), Toast.LENGTH_LONG).show();
    }
    
    public final void onTaskCancelled(DownloadTaskInfo task) {
        routeTask(task);
        
        if (isActive(task)) {
            insertTask(task, activeTasks);
        }
        
        if (listener != null && task.getDownloadType() == 0) {
            listener.onTaskCancelled(task);
        }
    }
    
    public final void onTaskReserveUpdated(DownloadTaskInfo task) {
        routeTask(task);
        
        if (isActive(task)) {
            insertTask(task, activeTasks);
        }
        
        if (listener != null && task.getDownloadType() == 0) {
            listener.onTaskReserveUpdated(task);
        }
    }
    
    /**
     * Adopts the given Vector itself, so later inserts and removals act on that object.
     */
    public final void setReservedTasks(Vector taskList) {
        
        reservedTasks = taskList;
        
        if (listener != null) {
            listener.onReservedTasksChanged();
        }
    }
    
    /**
     * Removes the first reserved entry with the same seq, then runs the full onTaskCancelled path,
     * which routes the task again by its type. A type 0 task therefore reaches the listener as
     * onTaskCancelled and then onTaskDetached.
     */
    public final void onTaskDetached(DownloadTaskInfo task) {
        
        for (int i = 0; i < reservedTasks.size(); i++) {
            DownloadTaskInfo t = (DownloadTaskInfo)reservedTasks.get(i);
            if (task.getSeq() == t.getSeq()) {
                reservedTasks.remove(i);
                break;
            }
        }
        
        onTaskCancelled(task);
        
        if (listener != null) {
            listener.onTaskDetached(task);
        }
    }
    
    /**
     * Unlike setReservedTasks, no listener notification follows.
     */
    public final void setCompletedTasks(Vector taskList) {
        
        completedTasks = taskList;
    }
    
    /**
     * All five lists start empty. The handler is given this instance and calls back into it for
     * each service message.
     */
    public DefaultTaskManager(Context context) {
        super();
        
        activeTasks = new Vector();
        pausedTasks = new Vector();
        allTasks = new Vector();
        
        reservedTasks = new Vector();
        completedTasks = new Vector();
        
        this.context = context;
        
        sender = new DownloadMessageHandler(context, this);
    }
    
    /**
     * Linear scan comparing seq only; returns -1 for a null task or when nothing matches. Example:
     * seqs [9, 5, 2] searched for 5 give 1.
     */
    private static int indexOfTask(DownloadTaskInfo task, Vector taskList) {
        int index = -1;
        if (task == null) {
            return index;
        }
        
        int size = taskList.size();
        for (index = 0; index < size; index++) {
            DownloadTaskInfo t = (DownloadTaskInfo)taskList.get(index);
            if (task.getSeq() == t.getSeq()) {
                return index;
            }
        }
        return -1;
    }
    
    @Override
    public final void addTask(DownloadTaskInfo task) {
        if (task != null) {
            sender.sendTaskAdded(task);
        }
    }
    
    @Override
    public final void pauseTask(DownloadTaskInfo task, boolean forcePause) {
        sender.sendTaskPause(task, forcePause);
    }
    
    @Override
    public final void restartTask(DownloadTaskInfo task) {
        
        sender.sendTaskRestart(task);
    }
    
    @Override
    public final void setTaskForceFlag(DownloadTaskInfo task, boolean forceFlag) {
        if (task != null) {
            sender.sendTaskForceFlag(task, forceFlag);
        }
    }
    
    @Override
    public final void sendTaskListWithFlag(Vector taskList, boolean flagAll) {
        if (taskList != null) {
            sender.sendTaskListWithFlag(taskList, flagAll);
        }
    }
    
    @Override
    public final void sendTaskList(Vector taskList) {
        if (taskList != null) {
            sender.sendTaskList(taskList);
        }
    }
    
    @Override
    public final short getDefaultSeq() {
        return 0;
    }
    
    /**
     * Searches allTasks only, so reserved (type 1) and completed (type 3) tasks are not found.
     * Returns the first match or null.
     */
    @Override
    public final DownloadTaskInfo findTaskBySeq(short seq) {
        if (allTasks != null) {
            Iterator it = allTasks.iterator();
            while (it.hasNext()) {
                DownloadTaskInfo task = (DownloadTaskInfo)it.next();
                if (seq == task.getSeq()) {
                    return task;
                }
            }
            return null;
        }
        return null;
    }
    
    /**
     * Null is ignored. Example: a type 3 task goes to completedTasks, while types 0 and 2 both
     * land in allTasks.
     */
    private void routeTask(DownloadTaskInfo task) {
        
        if (task != null) {
            if (task.getDownloadType() == 1) {
                insertTask(task, reservedTasks);
            }
            else if (task.getDownloadType() == 3) {
                insertTask(task, completedTasks);
            }
            else {
                insertTask(task, allTasks);
            }
        }
    }
    
    // Replaces a task with the same seq, or inserts it keeping the list in descending seq order
    private static void insertTask(DownloadTaskInfo task, Vector taskList) {
        
        // Relies on the list already being in descending seq order: the scan stops at the first
        // smaller seq. Example: [9, 5, 2] plus seq 7 is inserted at index 1, giving [9, 7, 5, 2];
        // seq 5 replaces index 1; seq 1 matches nothing and is appended.
        int size = taskList.size();
        if (size > 0) {
            int index = -1;
            for (int i = 0; i < size; i++) {
                DownloadTaskInfo t = (DownloadTaskInfo)taskList.get(i);
                if (task.getSeq() == t.getSeq()) {
                    index = i;
                    taskList.set(index, task);
                    break;
                }
                if (task.getSeq() > t.getSeq()) {
                    index = i;
                    taskList.insertElementAt(task, index);
                    break;
                }
            }
            if (index == -1) {
                taskList.add(task);
            }
        }
        else {
            taskList.add(task);
        }
    }
    
    /**
     * Uses the same type rule as routeTask and removes the first entry with the task's seq. Null
     * or no match changes nothing.
     */
    private void removeFromList(DownloadTaskInfo task) {
        if (task != null) {
            if (task.getDownloadType() == 1) {
                int idx = indexOfTask(task, reservedTasks);
                if (idx >= 0 && idx < reservedTasks.size()) {
                    reservedTasks.remove(idx);
                }
            }
            else if (task.getDownloadType() == 3) {
                int idx = indexOfTask(task, completedTasks);
                if (idx >= 0 && idx < completedTasks.size()) {
                    completedTasks.remove(idx);
                }
            }
            else {
                int idx = indexOfTask(task, allTasks);
                if (idx >= 0 && idx < allTasks.size()) {
                    allTasks.remove(idx);
                }
            }
        }
    }
    
    @Override
    public final void setSettingCount(int count) {
        sender.sendSettingCount(count);
    }
    
    @Override
    public final void updateTask(DownloadTaskInfo task) {
        sender.sendTaskUpdate(task);
    }
    
    /**
     * Returns the live Vector. splitTasks clears and refills this same object, so a caller holding
     * it sees each rebuild; getPausedTasks behaves likewise.
     */
    @Override
    public final Vector getActiveTasks() {
        return activeTasks;
    }
    
    @Override
    public final Vector getAllTasks() {
        return allTasks;
    }
    
    /**
     * Forwards to sendStopRequest, which posts message 207.
     */
    @Override
    public final void refreshTasks() {
        sender.sendStopRequest();
    }
    
    @Override
    public final void resumeAllTasks() {
        sender.sendResumeAllRequest();
    }
    
    @Override
    public final void updateFlag(boolean flag) {
        sender.sendAllFlag(flag);
    }
    
    @Override
    public final Vector getPausedTasks() {
        return pausedTasks;
    }
    
    @Override
    public final void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }
    
    /**
     * Only asks the handler to flush, which connects to the service; no message is sent here.
     */
    @Override
    public final void startTasks() {
        
        sender.flush();
    }
    
    @Override
    public final void updateTaskInfo(DownloadTaskInfo task) {
        sender.sendTaskInfo(task);
    }
    
    @Override
    public final void detachTask(DownloadTaskInfo task) {
        sender.sendTaskDetach(task);
    }
    
    @Override
    public final void setTaskFileName(DownloadTaskInfo task, String filename) {
        if (task != null) {
            sender.sendFileName(task, filename);
        }
    }
    
    /**
     * Goes to sendNetworkSetting, which drops the value while the connection is down.
     */
    @Override
    public final void setAllFlag(boolean flag) {
        sender.sendNetworkSetting(flag);
    }
    
    @Override
    public final void setTaskArg(int argValue) {
        sender.sendArgValue(argValue);
    }
    
    /**
     * @return the reservedTasks
     */
    @Override
    public final Vector getReservedTasks() {
        return reservedTasks;
    }
    
    @Override
    public final void removeTask(DownloadTaskInfo task) {
        
        sender.sendTaskRemove(task);
    }
    
    @Override
    public final void resumeTask(DownloadTaskInfo task) {
        
        sender.sendTaskResume(task);
    }
    
    /**
     * Sends message 324 through sendQueryRequest; nothing is stopped locally.
     */
    @Override
    public final void stopService() {
        sender.sendQueryRequest();
    }
    
    /**
     * Sends message 220 through sendClearRequest.
     */
    @Override
    public final void resumeAllRequest() {
        sender.sendClearRequest();
    }
    
    /**
     * @return the completedTasks
     */
    @Override
    public final Vector getCompletedTasks() {
        return completedTasks;
    }
    
    /**
     * Loads persisted tasks directly from DownloadTaskStore at most once. Returns early once
     * loaded is set. It also returns early when PlatformPrefs reports no stored tasks, leaving
     * loaded false so a later call tries again.
     */
    @Override
    public final void loadTasks() {
        if (loaded) {
            return;
        }
        
        int count = PlatformPrefs.getTasksCount(context);
        if (count <= 0) {
            return;
        }
        
        StatCollector.recordSample("d14_5");
        
        DownloadTaskStore store = DownloadTaskStore.getInstance(context);
        Vector taskLst = new Vector();
        
        // The shared StoreConfig.current is changed here and not restored afterwards.
        StoreConfig.current.appName = "ucbrowser";
        StoreConfig.current.moduleName = "remoteDM";
        store.loadTasks(taskLst);
        
        // Prefs are read again, so d14_4 reflects the count after the store load rather than the
        // earlier value.
        if (PlatformPrefs.getTasksCount(context) > 0 && taskLst.size() == 0) {
            StatCollector.recordSample("d14_4");
        }
        
        Iterator it = taskLst.iterator();
        while (it.hasNext()) {
            DownloadTaskInfo task = (DownloadTaskInfo)it.next();
            
            // Only type 0 is routed, sorted into allTasks. Type 3 is appended to completedTasks,
            // and every other type, 2 included, is appended to reservedTasks in store order. This
            // differs from routeTask, which sends every type except 1 and 3 to allTasks.
            byte type = task.getDownloadType();
            if (type == 0) {
                routeTask(task);
            }
            else {
                if (type == 3) {
                    completedTasks.add(task);
                }
                else {
                    reservedTasks.add(task);
                }
            }
        }
        
        splitTasks();
        
        if (count > 0 && allTasks.size() == 0) {
            StatCollector.recordSample("d14_8");
        }
        
        loaded = true;
    }
    
    /**
     * Rebuilds both views from allTasks in its order: state 2 goes to pausedTasks, any other state
     * to activeTasks. The lists are cleared in place, so references from the getters stay valid.
     * Example: allTasks [7 state 1, 4 state 2, 3 state 0] gives activeTasks [7, 3] and pausedTasks
     * [4].
     */
    private void splitTasks() {
        
        if (activeTasks == null) {
            activeTasks = new Vector();
        }
        if (pausedTasks == null) {
            pausedTasks = new Vector();
        }
        
        activeTasks.clear();
        pausedTasks.clear();
        
        Iterator it = allTasks.iterator();
        while (it.hasNext()) {
            DownloadTaskInfo task = (DownloadTaskInfo)it.next();
            if (task.getState() != 2) {
                activeTasks.add(task);
            }
            else {
                pausedTasks.add(task);
            }
        }
    }
    
    /**
     * True when activeTasks holds a task with the same seq; a null task gives false.
     */
    private boolean isActive(DownloadTaskInfo task) {
        
        int idx = indexOfTask(task, activeTasks);
        if (idx >= 0 && idx < activeTasks.size()) {
            return true;
        }
        
        return false;
    }
}
