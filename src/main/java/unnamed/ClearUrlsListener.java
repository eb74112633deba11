package unnamed;

import android.content.DialogInterface;

/**
 * Closes the dialog, then has the owner page remove the tasks of the stored URLs.
 */
final class ClearUrlsListener implements DialogInterface.OnClickListener {
   private DownloadManagerPage owner;
   private String[] urls;

   ClearUrlsListener(DownloadManagerPage owner, String[] urls) {
      this.owner = owner;
      this.urls = urls;
   }
   
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      this.owner.removeTasks(this.urls, true);
   }
}
