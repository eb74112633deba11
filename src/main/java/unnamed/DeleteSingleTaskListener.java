/*
 * On click, dismisses the stored CustomDialog rather than the dialog passed in, logs an event and
 * asks the owner page to open the download URL of the stored task.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteSingleTaskListener implements DialogInterface.OnClickListener {
   private CustomDialog dialog;
private DownloadManagerPage owner;
   private DownloadTaskInfo task;

   DeleteSingleTaskListener(DownloadManagerPage owner, CustomDialog dialog, DownloadTaskInfo task) {
      this.owner = owner;
      this.dialog = dialog;
      this.task = task;
   }
   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
	      this.dialog.dismiss();
	      StatCollector.logEvent("dl50");
	      this.owner.openDownloadUrl(this.task);
	   }
}
