package unnamed;

import android.content.DialogInterface;

/**
 * Closes the dialog, then passes the stored URLs to the owner page.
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
      DownloadManagerPage.access$2200(this.owner, this.urls);
   }
}
