/*
 * Dismisses the clicked dialog; no other state is touched.
 */
package unnamed;

import android.content.DialogInterface;

final class CloseOnlyListener implements DialogInterface.OnClickListener {

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
