/*
 * Drives a progress bar from a background Timer. The constructor schedules a ProgressUpdateTask
 * every 30 ms, starting at once, and the task reads progressBar from this object. setProgressBar
 * swaps the target without restarting.
 */
package com.uc.browser;

import com.uc.widget.UCCustomProgressBar;

import java.util.Timer;

public final class ProgressBarTimer {
   UCCustomProgressBar progressBar;
   private Timer timer;

   public ProgressBarTimer(UCCustomProgressBar progressBar) {
      this.progressBar = progressBar;
      if(this.timer == null) {
         this.timer = new Timer();
      }

      this.timer.schedule(new ProgressUpdateTask(this), 0L, 30L);
   }

   public final void setProgressBar(UCCustomProgressBar progressBar) {
      this.progressBar = progressBar;
   }

   /**
    * A second call does nothing because timer is cleared. A new ProgressBarTimer is needed to
    * start updates again.
    */
   public final void cancel() {
      if(this.timer != null) {
         this.timer.cancel();
         this.timer = null;
      }

   }
}
