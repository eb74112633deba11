/*
 * Keeps the values, mode, flag and index it was built with and, on a dialog button click, hands
 * them unchanged to the owner page's showDownloadDialog before dismissing the clicked dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class ApplySettingsListener implements DialogInterface.OnClickListener {
   
   private DownloadManagerPage owner;
   private String[] values;
   private int mode;
   private byte flag;
   private int index;

   ApplySettingsListener(DownloadManagerPage owner, String[] values, int mode, byte flag, int index) {
      this.owner = owner;
      this.values = values;
      this.mode = mode;
      this.flag = flag;
      this.index = index;
   }
   @Override
   public final void onClick(DialogInterface dialog, int which) {
	      this.owner.showDownloadDialog(this.values, this.mode, this.flag, this.index);
	      dialog.dismiss();
	   }
}
