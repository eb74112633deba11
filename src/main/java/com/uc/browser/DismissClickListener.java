/*
 * Dialog button listener whose only action is dismissing the dialog it belongs to.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
