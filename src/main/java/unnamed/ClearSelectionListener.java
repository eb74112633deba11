package unnamed;

import android.content.DialogInterface;

/**
 * Closes the dialog, then passes the stored paths to the owner page.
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
	      DownloadManagerPage.access$2700(this.owner, this.paths);
	   }
}
