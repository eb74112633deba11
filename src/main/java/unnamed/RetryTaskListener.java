/*
 * On click, asks the owner's download service, when present, to pause the stored task with the
 * flag set to true, then cancels the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class RetryTaskListener implements DialogInterface.OnClickListener {
private DownloadManagerPage owner;
   private DownloadTaskInfo task;

   RetryTaskListener(DownloadManagerPage owner, DownloadTaskInfo task) {
      this.owner = owner;
      this.task = task;
   }
   @Override
   public final void onClick(DialogInterface dialog, int which) {
	      if (this.owner.downloadWrapper != null) {
	         this.owner.downloadWrapper.pauseTask(this.task, true);
	      }
	      dialog.cancel();
	   }
}
