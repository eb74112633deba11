/*
 * Sends a list of tasks to the owner's download service after two guards: with no network it shows
 * a toast and records an event, and if tasks whose storage path check returns -2 still need bytes,
 * it shows a toast naming that total; only when both guards pass is the list sent and the tab
 * layout refreshed.
 */
package unnamed;
import com.uc.util.StringSplitter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.uc.platform.StorageChecker;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

final class DeleteTasksConfirmListener implements DialogInterface.OnClickListener {
   private DownloadManagerPage owner;
   private List tasks;

   DeleteTasksConfirmListener(DownloadManagerPage owner, List tasks) {
      this.owner = owner;
      this.tasks = tasks;
   }
   @Override
   public final void onClick(DialogInterface dialog, int which) {
	      StatCollector.logEvent("dl34");
	      // Dismissed first, so the dialog closes even when a guard stops the send.
	      dialog.dismiss();
	      if (this.tasks != null && this.owner.downloadWrapper != null) {
	         // Edit mode is left before the checks, whether or not the tasks end up sent.
	         if (this.owner.tabLayout != null && this.owner.tabLayout.isEditing()) {
	            this.owner.tabLayout.exitEditing();
	         }
	         if (!NetworkInfo.isConnected()) {
	            Toast.makeText(DownloadManagerPage.context, ThemeManager.getInstance().getString(279), 1).show();
	            StatCollector.logEvent("dl_107");
	            AppState.recordEvent("dl_107");
	         } else {
	            long missingBytes = 0L;
	            Iterator iterator = this.tasks.iterator();

	            while(iterator.hasNext()) {
	               DownloadTaskInfo task = (DownloadTaskInfo)iterator.next();
	               if (StorageChecker.checkPath(task.getFilePath()) == -2) {
	                  // Adds the bytes still to fetch; a task of 1000 bytes with 400 stored
	                  // locally adds 600.
	                  missingBytes += task.getFileSize() - task.getCurrentSizeLocal();
	               }
	            }

	            // Any shortfall at all blocks the whole list, not just the affected tasks.
	            if (missingBytes > 0L) {
	               String message = String.format(ThemeManager.getInstance().getString(281), new Object[]{StringSplitter.formatSize(missingBytes)});
	               Toast.makeText(DownloadManagerPage.context, message, 1).show();
	               StatCollector.logEvent("dl_108");
	               AppState.recordEvent("dl_108");
	            } else {
	               this.owner.downloadWrapper.sendTaskList((Vector)this.tasks);
	               if (this.owner.tabLayout != null) {
	                  this.owner.tabLayout.refresh();
	               }
	            }
	         }
	      }
	   }
}
