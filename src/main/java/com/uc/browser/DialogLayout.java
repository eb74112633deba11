/*
 * Root layout for a UCAlertDialog that re-runs the dialog's relayout whenever its own size
 * changes.
 */
package com.uc.browser;

import android.content.Context;
import android.widget.RelativeLayout;

final class DialogLayout extends RelativeLayout {
   final UCAlertDialog dialog;
   private int lastWidth;
   private int lastHeight;

   DialogLayout(UCAlertDialog dialog, Context context) {
      super(context);
      this.dialog = dialog;
   }

   @Override
   protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      if(changed) {
         // Width and height are remembered, so a layout pass with unchanged size posts nothing.
         // The relayout is posted rather than called, so it runs after the current layout pass
         // instead of inside it.
         if(this.lastWidth != right - left || this.lastHeight != bottom - top) {
            this.lastWidth = right - left;
            this.lastHeight = bottom - top;
            this.post(new LayoutRunnable(this));
         }
      }
   }
}
