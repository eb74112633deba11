/*
 * Applies an edited download task from a dialog: on click it logs an event, writes entry 0 of the
 * values array into the task's raw URL and entry 2 into its cookie, pushes the task to the owner's
 * download service and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class ApplyTaskEditListener implements DialogInterface.OnClickListener {

   private DownloadManagerPage owner;
   private DownloadTaskInfo task;
   private String[] values;

   ApplyTaskEditListener(DownloadManagerPage owner, DownloadTaskInfo task, String[] values) {
      this.owner = owner;
      this.task = task;
      this.values = values;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
	      StatCollector.logEvent("dl52");
	      // The array must have at least three entries; entry 1 is not read here.
	      this.task.setRawUrl(this.values[0]);
	      this.task.setCookie(this.values[2]);
	      this.owner.downloadWrapper.updateTaskInfo(this.task);
	      dialog.dismiss();
	   }
}
