/*
 * On click, opens the file named by joining the stored path and name, passing a file type index
 * worked out from the name alone, then dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class DeleteFileConfirmListener implements DialogInterface.OnClickListener {
   private String path;
   private String name;

   DeleteFileConfirmListener(String path, String name) {
      this.path = path;
      this.name = name;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
	      Context context = DownloadManagerPage.context;
	      // Path and name are joined with no separator, so the path must already end with one, as
	      // in "/sdcard/dl/" plus "a.zip".
	      FileTypeHelper.openFile(this.path + this.name, FileTypeHelper.getFileTypeIndex(this.name));
	      dialog.dismiss();
	   }
}
