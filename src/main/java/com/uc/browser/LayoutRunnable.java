/*
 * Runnable posted by DialogLayout that calls its dialog's relayout on the UI thread.
 */
package com.uc.browser;

final class LayoutRunnable implements Runnable {
   private DialogLayout layout;

   LayoutRunnable(DialogLayout layout) {
      this.layout = layout;
   }

   @Override
   public final void run() {
      this.layout.dialog.relayout();
   }
}
