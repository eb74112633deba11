/*
 * Shared one-shot timer: start schedules a DelayTimerTask 750 ms later on a java.util.Timer
 * thread, and the task clears the timer through cancel before calling the stored TimeoutListener.
 * While a delay is pending, further start calls are ignored; cancel drops the pending callback and
 * allows a new start.
 */
package unnamed;

import java.util.Timer;

public final class DelayTimer {
   private Timer timer = null;
   private static DelayTimer instance;
   private static int DELAY_MS = 750;
   /**
    * Read by DelayTimerTask when the delay ends; cancel does not clear it.
    */
   TimeoutListener listener;

   private DelayTimer() {
   }

   public static DelayTimer getInstance() {
      if(instance == null) {
         instance = new DelayTimer();
      }

      return instance;
   }

   /**
    * The first listener wins until the delay fires or cancel runs; a null listener schedules
    * nothing.
    */
   public final void start(TimeoutListener timeoutListener) {
      if(this.timer == null) {
         if(timeoutListener != null) {
            this.listener = timeoutListener;
            Timer newTimer = new Timer();
            this.timer = newTimer;
            if(this.timer != null) {
               Timer scheduled = this.timer;
               DelayTimerTask task = new DelayTimerTask(this);
               int delay = DELAY_MS;
               long delayMillis = (long)delay;
               scheduled.schedule(task, delayMillis);
            }

         }
      }
   }

   public final void cancel() {
      if(this.timer != null) {
         Timer current = this.timer;
         current.cancel();
         this.timer = null;
      }
   }
}
