/*
 * Callback that DelayTimerTask calls once per DelayTimer delay, on the Timer's background thread.
 */
package unnamed;

public interface TimeoutListener {
   void onTimeout();
}
