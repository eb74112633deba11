package unnamed;

import android.content.DialogInterface;

/**
 * Closes the dialog, then has the owner page remove the tasks of the stored file paths.
 */
final class ClearSelectionListener implements DialogInterface.OnClickListener {
   private DownloadManagerPage owner;
   private String[] paths;

   ClearSelectionListener(DownloadManagerPage owner, String[] paths) {
      this.owner = owner;
      this.paths = paths;
   }
   @Override
   public final void onClick(DialogInterface dialog, int which) {
	      // The dismiss comes first, so the owner's handling runs with the dialog already gone.
	      dialog.dismiss();
	      this.owner.removeTasks(this.paths, false);
	   }
}
