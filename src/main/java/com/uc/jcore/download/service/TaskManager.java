/*
 * Declares the task-management operations that DefaultTaskManager implements: getters for five
 * task lists, commands passed on to the download service, and lookup and listener setup. In that
 * implementation the commands only send messages; the lists change later, when the service's
 * replies arrive.
 */
package com.uc.jcore.download.service;

import java.util.Vector;

import unnamed.DownloadListener2;
import unnamed.DownloadTaskInfo;

public interface TaskManager {

    void loadTasks();
    Vector getActiveTasks();
    Vector getPausedTasks();
    Vector getAllTasks();
    Vector getReservedTasks();
    Vector getCompletedTasks();
    
    /** add a task */
    void addTask(DownloadTaskInfo task);
    /** remove a task */
    void removeTask(DownloadTaskInfo task);

    void pauseTask(DownloadTaskInfo task, boolean forcePause);
    void resumeTask(DownloadTaskInfo task);
    void restartTask(DownloadTaskInfo task);
    void startTasks();
    /**
     * In DefaultTaskManager this sends the stop request, while stopService below sends the query
     * request.
     */
    void refreshTasks();
    void detachTask(DownloadTaskInfo task);
    void updateTask(DownloadTaskInfo task);
    
    void updateTaskInfo(DownloadTaskInfo task);
    void setTaskFileName(DownloadTaskInfo task, String fileName);
    void setTaskForceFlag(DownloadTaskInfo task, boolean flag);
    void sendTaskListWithFlag(Vector taskList, boolean flag);
    void sendTaskList(Vector taskList);
    void setAllFlag(boolean flag);
    
    void resumeAllTasks();
    void resumeAllRequest();
    
    void updateFlag(boolean flag);
    void setSettingCount(int count);
    void setTaskArg(int argValue);
    
    DownloadTaskInfo findTaskBySeq(short seq);
    short getDefaultSeq();
    void setListener(DownloadListener2 listener);
    void stopService();
}
