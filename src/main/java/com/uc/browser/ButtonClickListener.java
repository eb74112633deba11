/*
 * Bridges a view click on a dialog button to a DialogInterface listener, passing the builder's
 * dialog and the stored which code. It then dismisses the dialog when the builder allows it.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
   private AlertDialogBuilder builder;
   private DialogInterface.OnClickListener listener;
   private int which;

   ButtonClickListener(AlertDialogBuilder builder, DialogInterface.OnClickListener listener, int which) {
      this.builder = builder;
      this.listener = listener;
      this.which = which;
   }

   @Override
   public final void onClick(View view) {
      // A null listener is allowed; the click then only dismisses.
      if(this.listener != null) {
         this.listener.onClick(this.builder.dialog, this.which);
      }

      if(this.builder.getDismissOnClick()) {
         this.builder.dialog.dismiss();
      }

   }
}
