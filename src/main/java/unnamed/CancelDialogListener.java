/*
 * Cancels the clicked dialog rather than dismissing it, so any cancel listener set on it runs.
 */
package unnamed;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
	      dialog.cancel();
	   }
}
