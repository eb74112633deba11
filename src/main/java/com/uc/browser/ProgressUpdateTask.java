/*
 * Timer task that ProgressBarTimer runs every 30 ms on the timer's thread.
 */
package com.uc.browser;

import java.util.TimerTask;

final class ProgressUpdateTask extends TimerTask {
   private ProgressBarTimer owner;

   ProgressUpdateTask(ProgressBarTimer owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      // Each run lets every open browser window update its progress, then completes the owner's
      // bar once the current window reports at least 80. Example: a current window at 79.5 leaves
      // the bar running, while one at 80 completes it, again on every later run. Exceptions are
      // swallowed because an exception escaping a TimerTask would end the Timer's thread and stop
      // all later runs.
      try {
         BrowserController controller = BrowserController.getInstance();
         if(controller != null) {
            WebWindowManager windows = controller.getWindowList();
            if(windows != null) {
               int count = windows.getWindowCount();

               for(int i = 0; i < count; ++i) {
                  WindowUCWeb window = windows.getWindow(i);
                  if(window != null) {
                     window.updateProgress();
                  }
               }

               WindowUCWeb current = controller.getCurrentWindow();
               if(current != null && current.getProgressValue() >= 80.0F) {
                  this.owner.progressBar.complete();
               }
            }
         }
      } catch (Exception e) {
         return;
      }

   }
}
