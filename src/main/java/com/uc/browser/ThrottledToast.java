package com.uc.browser;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts at most once per 2.5 seconds; the fixed resource message and custom text
 * share one throttle. Failures from Toast are swallowed.
 */
public final class ThrottledToast {
   /**
    * Starts at 0, so the first call always passes the check.
    */
   private long lastShowTime;
   private Context context;

   public ThrottledToast(Context context) {
      this.context = context;
   }

   public final void showToast() {
      if(this.context != null && this.canShowToast()) {
         try {
            // 0 is the short toast duration.
            Toast.makeText(this.context, 336, 0).show();
         } catch (Throwable e) {
            return;
         }
      }

   }

   public final void showText(CharSequence text) {
      if(this.context != null && this.canShowToast()) {
         try {
            Toast.makeText(this.context, text, 0).show();
         } catch (Throwable e) {
            return;
         }
      }

   }

   /**
    * Records the time only when it allows a toast. Example: after a toast at t, a call at t+2000
    * is dropped, and one at t+2600 shows and restarts the window. A dropped call is never shown
    * later.
    */
   private boolean canShowToast() {
      long now = System.currentTimeMillis();
      if(now - this.lastShowTime > 2500L) {
         this.lastShowTime = now;
         return true;
      } else {
         return false;
      }
   }
}
