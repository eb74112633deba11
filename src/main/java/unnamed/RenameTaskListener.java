/*
 * Renames a task from a text field: the trimmed entry is refused with a toast, leaving the dialog
 * open, when empty, already taken, not creatable or too long; an unchanged name just closes the
 * dialog; otherwise the owner renames the task, the dialog closes and the media scanner is asked
 * to scan the new file. Edit mode is left afterwards in every case.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import com.uc.util.FileUtils;

import java.io.File;

final class RenameTaskListener implements DialogInterface.OnClickListener {
	private DownloadManagerPage owner;
   private EditText nameInput;
   private String originalName;
   private String directory;
   private DownloadTaskInfo task;

   RenameTaskListener(DownloadManagerPage owner, EditText nameInput, String originalName, String directory,
                      DownloadTaskInfo task) {
	   this.owner = owner;
      this.nameInput = nameInput;
      this.originalName = originalName;
      this.directory = directory;
      this.task = task;
   }

	   @Override
	   public final void onClick(DialogInterface dialog, int which) {
	      String newName = this.nameInput.getText().toString().trim();
	      // An empty entry, including one of only spaces, shows a toast and keeps the dialog.
	      if (newName != null && newName.length() != 0) {
	         // A null original name also lands in the plain-dismiss branch.
	         if (this.originalName != null && !this.originalName.equals(newName)) {
	            // Checks run in order, so an existing file at directory plus new name is reported
	            // before any other error.
	            if (FileUtils.exists(this.directory + newName)) {
	               Toast.makeText(DownloadManagerPage.context, ThemeManager.getInstance().getString(598), 1).show();
	            } else if (!DownloadManagerPage.canCreateFile(newName)) {
	               Toast.makeText(DownloadManagerPage.context, ThemeManager.getInstance().getString(413), 1).show();
	            } else if (newName.getBytes().length >= 240) {
	               Toast.makeText(DownloadManagerPage.context, ThemeManager.getInstance().getString(654), 0).show();
	            } else {
	            this.owner.renameTaskTo(newName, this.task);
	               dialog.dismiss();
	               Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
	               // Prefers the file under the storage root; if it does not exist, the plain
	               // directory plus name path is scanned instead.
	               File file = new File(FileUtils.getRootPath() + this.directory + newName);
	               Uri uri;
	               if (!file.exists()) {
	                  uri = Uri.fromFile(new File(this.directory + newName));
	               } else {
	                  uri = Uri.fromFile(file);
	               }

	               intent.setData(uri);
	               DownloadManagerPage.context.sendBroadcast(intent);
	            }
	         } else {
	            dialog.dismiss();
	         }
	      } else {
	         Toast.makeText(DownloadManagerPage.context, ThemeManager.getInstance().getString(348), 1).show();
	      }

	      // Runs even after an error toast, so edit mode ends though the dialog stays open.
	      if (this.owner.tabLayout != null && this.owner.tabLayout.isEditing()) {
	         this.owner.tabLayout.exitEditing();
	      }

	   }
}
