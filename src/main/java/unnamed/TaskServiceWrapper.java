/*
 * Wraps a DefaultTaskManager built from the context and passes nearly every TaskManager call
 * straight to it, so the delegate is the only shared state. On top of that it adds lookups over
 * the full task list by raw URL, by file path plus name, and by file size and MIME type, a tap
 * handler that resumes or restarts a stopped task, and a helper that pulls the User-Agent value
 * out of raw header text.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.uc.jcore.download.service.DefaultTaskManager;
import com.uc.jcore.download.service.TaskManager;

import java.util.Iterator;
import java.util.Vector;

public final class TaskServiceWrapper implements TaskManager {
   
   /**
    * Package-visible, set once in the constructor and read by every method.
    */
   TaskManager delegate;

   public TaskServiceWrapper(Context context, DownloadListener2 listener) {
      this.delegate = new DefaultTaskManager(context);
      // The listener is attached right after creation, before any task call can reach the
      // delegate.
      this.delegate.setListener(listener);
   }

   @Override
   public final void setSettingCount(int count) {
      this.delegate.setSettingCount(count);
   }

   @Override
   public final void stopService() {
      this.delegate.stopService();
   }

   /**
    * Looks only at active tasks, while useFooterView below looks at all tasks.
    */
   public final boolean hasTasks() {
      Vector tasks = this.getActiveTasks();
      return tasks != null && tasks.size() > 0;
   }

   /** Extra views go under the list while it has tasks, else above the blank page. */
   public final boolean useFooterView() {
      Vector tasks = this.getAllTasks();
      return tasks != null && tasks.size() > 0;
   }

   /**
    * Matches on the task's raw URL and returns the first equal one, or null for a null argument or
    * no match.
    */
   public final DownloadTaskInfo findTaskByName(String url) {
      if(url != null) {
         Iterator iterator = this.delegate.getAllTasks().iterator();

         while(iterator.hasNext()) {
            DownloadTaskInfo task = (DownloadTaskInfo)iterator.next();
            if(url.equals(task.getRawUrl())) {
               return task;
            }
         }
      }

      return null;
   }

   /**
    * The key is file path and name joined as stored, so "/sdcard/dl/" plus "a.zip" matches
    * "/sdcard/dl/a.zip"; the first task whose joined value equals it is returned.
    */
   public final DownloadTaskInfo findTaskByKey(String key) {
      if(key != null) {
         Iterator iterator = this.delegate.getAllTasks().iterator();

         while(iterator.hasNext()) {
            DownloadTaskInfo task = (DownloadTaskInfo)iterator.next();
            if(key.equals(task.getFilePath() + task.getFileName())) {
               return task;
            }
         }
      }

      return null;
   }

   /**
    * Returns -1 when no task has this raw URL, 0 with a toast for state 2, 1 with a toast for
    * state 3, and 2 with a toast for any other state; only the first task with the URL is
    * considered.
    */
   public final int onTaskTapped(String url) {
      if(url != null) {
         Iterator iterator = this.delegate.getAllTasks().iterator();

         while(iterator.hasNext()) {
            DownloadTaskInfo task = (DownloadTaskInfo)iterator.next();
            if(url.equals(task.getRawUrl())) {
               if(task.getState() == 2) {
                  Toast.makeText(com.google.android.gcm.AppUtils.appContext, ThemeManager.getInstance().getString(226), 1).show();
                  return 0;
               } else if(task.getState() == 3) {
                  Toast.makeText(com.google.android.gcm.AppUtils.appContext, ThemeManager.getInstance().getString(225), 1).show();
                  // A state 3 task is resumed if it supports ranges, else restartTask is called
                  // and dl63 logged.
                  if(task.isRangeSupport()) {
                     this.delegate.resumeTask(task);
                  } else {
                     this.delegate.restartTask(task);
                     StatCollector.logEvent("dl63");
                  }

                  return 1;
               } else {
                  Toast.makeText(com.google.android.gcm.AppUtils.appContext, ThemeManager.getInstance().getString(224), 1).show();
                  return 2;
               }
            }
         }
      }

      return -1;
   }
   /**
    * Needs at least ten values with entries 8 and 9 set: entry 9 is parsed as the file size and
    * entry 8 compared with the MIME type, and only state 3 tasks reporting an HTTP client error
    * can match.
    */
   public final DownloadTaskInfo findMatchingTask(String[] values) {
      DownloadTaskInfo result = null;
      if(values.length >= 10 && values[8] != null && values[9] != null) {
         Vector tasks = this.getAllTasks();
         if(tasks != null) {
            Iterator iterator = tasks.iterator();

            while(iterator.hasNext()) {
                DownloadTaskInfo task = (DownloadTaskInfo)iterator.next();
               // Long.parseLong throws NumberFormatException if entry 9 is not a plain integer,
               // but only once a task passes the state and error tests before it.
               if(task.getState() == 3 && task.isHttpClientError() && task.getFileSize() == Long.parseLong(values[9]) && values[8].equals(task.getMimeType())) {
                  // dl54 is logged for each matching task, and dl53 also when entry 1 equals its
                  // referrer, so later matches still log though they are not returned.
                  StatCollector.logEvent("dl54");
                  if(values[1] != null && values[1].equals(task.getReferrer())) {
                     StatCollector.logEvent("dl53");
                  }

                  // the first match found is kept
                  if(result != null) {
                      task = result;
                  }

                  result = task;
               }
            }
         }
      }

      return result;
   }

   /**
    * Searches case-insensitively for the first "user-agent:" and returns the trimmed text up to
    * the next CRLF or the end; "Host: a\r\nUser-Agent: X\r\n" gives "X", and null comes back for
    * null input or no such header.
    */
   public static String extractUserAgent(String headers) {
      String result = null;
      if(headers != null) {
          int start = headers.toLowerCase().indexOf("user-agent:");
         if(start != -1) {
            int end = headers.toLowerCase().indexOf("\r\n", start);
            // indexOf gives -1 when no CRLF follows, which is below start, so the value runs to
            // the end of the text.
            if(end <= start) {
               end = headers.length();
            }

            result = headers.substring("user-agent:".length() + start, end).trim();
         }
      }

      return result;
   }

   /**
    * From here on every method forwards its call to the delegate unchanged.
    */
   @Override
   public final void addTask(DownloadTaskInfo task) {
      this.delegate.addTask(task);
   }

   @Override
   public final void pauseTask(DownloadTaskInfo task, boolean flag) {
      this.delegate.pauseTask(task, flag);
   }

   @Override
   public final void refreshTasks() {
      this.delegate.refreshTasks();
   }

   @Override
   public final void resumeAllTasks() {
      this.delegate.resumeAllTasks();
   }

   @Override
   public final void restartTask(DownloadTaskInfo task) {
      this.delegate.restartTask(task);
   }

   @Override
   public final void setTaskForceFlag(DownloadTaskInfo task, boolean flag) {
      this.delegate.setTaskForceFlag(task, flag);
   }

   @Override
   public final void setAllFlag(boolean flag) {
      this.delegate.setAllFlag(flag);
   }

   @Override
   public final Vector getActiveTasks() {
      return this.delegate.getActiveTasks();
   }

   @Override
   public final Vector getPausedTasks() {
      return this.delegate.getPausedTasks();
   }

   @Override
   public final Vector getAllTasks() {
      return this.delegate.getAllTasks();
   }

   @Override
   public final void setListener(DownloadListener2 listener) {
      this.delegate.setListener(listener);
   }

   @Override
   public final short getDefaultSeq() {
      return this.delegate.getDefaultSeq();
   }

   @Override
   public final void startTasks() {
      this.delegate.startTasks();
   }

   @Override
   public final void sendTaskListWithFlag(Vector tasks, boolean flag) {
      this.delegate.sendTaskListWithFlag(tasks, flag);
   }

   @Override
   public final void setTaskArg(int arg) {
      this.delegate.setTaskArg(arg);
   }

   @Override
   public final void resumeTask(DownloadTaskInfo task) {
      this.delegate.resumeTask(task);
   }

   @Override
   public final DownloadTaskInfo findTaskBySeq(short seq) {
      return this.delegate.findTaskBySeq(seq);
   }

   @Override
   public final void sendTaskList(Vector tasks) {
      this.delegate.sendTaskList(tasks);
   }

   @Override
   public final void setTaskFileName(DownloadTaskInfo task, String fileName) {
      this.delegate.setTaskFileName(task, fileName);
   }

   @Override
   public final void removeTask(DownloadTaskInfo task) {
      this.delegate.removeTask(task);
   }

   @Override
   public final Vector getReservedTasks() {
      return this.delegate.getReservedTasks();
   }

   @Override
   public final void detachTask(DownloadTaskInfo task) {
      this.delegate.detachTask(task);
   }

   @Override
   public final Vector getCompletedTasks() {
      return this.delegate.getCompletedTasks();
   }

   @Override
   public final void resumeAllRequest() {
      this.delegate.resumeAllRequest();
   }

   @Override
   public final void updateTaskInfo(DownloadTaskInfo task) {
      this.delegate.updateTaskInfo(task);
   }

   @Override
   public final void updateTask(DownloadTaskInfo task) {
      this.delegate.updateTask(task);
   }

   @Override
   public final void updateFlag(boolean flag) {
      this.delegate.updateFlag(flag);
   }

   @Override
   public final void loadTasks() {
      this.delegate.loadTasks();
   }
}
