/*
 * Timer task that first resets its owning DelayTimer, so start works again even from inside the
 * callback, then notifies the owner's listener on the Timer thread.
 */
package unnamed;

import java.util.TimerTask;

final class DelayTimerTask extends TimerTask {
   private DelayTimer owner;

   DelayTimerTask(DelayTimer delayTimer) {
      this.owner = delayTimer;
   }

   @Override
   public final void run() {
      DelayTimer delayTimer = this.owner;
      delayTimer.cancel();
      TimeoutListener current = this.owner.listener;
      if(current != null) {
         TimeoutListener target = this.owner.listener;
         target.onTimeout();
      }
   }
}
