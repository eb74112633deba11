package unnamed;

import java.util.Vector;

/**
 * What the download client hears from DefaultTaskManager once a service reply has been applied to
 * its task lists.
 */
public interface DownloadListener2 {
    void onTaskListChanged();
    void onTaskFailed(DownloadTaskInfo task);
    void onTaskStarted(DownloadTaskInfo task);
    void onTaskPaused(DownloadTaskInfo task);
    void onTaskCompleted(DownloadTaskInfo task);
    void onTaskUpdated(DownloadTaskInfo task);
    void onTaskResumed(DownloadTaskInfo task);
    void onTasksRemoved(Vector tasks);
    void onTaskDeleted(DownloadTaskInfo task);
    void onFinishedCleared();
    void onTaskRetry(DownloadTaskInfo task);
    void onTasksPaused();
    void onTasksResumed(Vector tasks);
    void onTaskProgress(DownloadTaskInfo task, int progress);
    void onTaskCancelled(DownloadTaskInfo task);
    void onTaskReserveUpdated(DownloadTaskInfo task);
    void onReservedTasksChanged();
    void onTaskDetached(DownloadTaskInfo task);
}
