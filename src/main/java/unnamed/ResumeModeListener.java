/*
 * Sends one tab's tasks to the download service with a flag taken from the checkbox: the first tab
 * sends the active tasks and the second the paused ones, each logging its own event id, while
 * other tab indexes send nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.uc.util.FileUtils;

final class ResumeModeListener implements DialogInterface.OnClickListener {
   private DownloadManagerPage owner;
   private CheckBox checkBox;

   ResumeModeListener(DownloadManagerPage owner, CheckBox checkBox) {
	   this.owner = owner;
      this.checkBox = checkBox;
   }
   @Override
   public final void onClick(DialogInterface dialog, int which) {
	      // Both the download service and the tab layout must exist, otherwise only the dismiss
	      // runs.
	      if (this.owner.downloadWrapper != null && this.owner.tabLayout != null) {
	         int currentTab = this.owner.tabLayout.getCurrentTab();
	         if (currentTab == 0) {
	            // Unchecked always sends with flag false.
	            if (!this.checkBox.isChecked()) {
	               StatCollector.logEvent("dl22");
	               this.owner.downloadWrapper.sendTaskListWithFlag(this.owner.downloadWrapper.getActiveTasks(), false);
	            } else {
	               StatCollector.logEvent("dl25");
	               // When checked, the event is logged first and the tasks are sent with flag true
	               // only if FileUtils.isAvailable() holds; otherwise nothing is sent though dl25
	               // is recorded.
	               if (FileUtils.isAvailable()) {
	                  this.owner.downloadWrapper.sendTaskListWithFlag(this.owner.downloadWrapper.getActiveTasks(), true);
	               }
	            }
	         } else if (currentTab == 1) {
	            if (!this.checkBox.isChecked()) {
	               StatCollector.logEvent("dl23");
	               this.owner.downloadWrapper.sendTaskListWithFlag(this.owner.downloadWrapper.getPausedTasks(), false);
	            } else {
	               StatCollector.logEvent("dl26");
	               // Same rule as the first tab: dl26 is logged even when the availability check
	               // blocks the send.
	               if (FileUtils.isAvailable()) {
	                  this.owner.downloadWrapper.sendTaskListWithFlag(this.owner.downloadWrapper.getPausedTasks(), true);
	               }
	            }
	         }
	      }

	      dialog.dismiss();
	   }
}
