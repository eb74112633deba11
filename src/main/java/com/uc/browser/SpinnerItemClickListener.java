/*
 * Stores the chosen row of a spinner's choice dialog as its selected index, redraws the spinner
 * and closes the dialog.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class SpinnerItemClickListener implements DialogInterface.OnClickListener {
   private UCSpinner spinner;

   SpinnerItemClickListener(UCSpinner spinner) {
      this.spinner = spinner;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.spinner.selectedIndex = which;
      this.spinner.invalidate();
      dialog.dismiss();
   }
}
