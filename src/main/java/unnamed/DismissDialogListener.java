/*
 * Dismisses the CustomDialog given at construction, ignoring which dialog delivered the click.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
   private CustomDialog dialog;

   DismissDialogListener(CustomDialog dialog) {
      this.dialog = dialog;
   }
   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
	      this.dialog.dismiss();
	   }
}
