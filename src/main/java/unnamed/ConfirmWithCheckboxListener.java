/*
 * Confirms an action on a task list that offers a checkbox: on click it sends the tasks to the
 * owner's download service with the checkbox state as the flag, logs an event chosen by edit mode
 * and checkbox, leaves edit mode if it is active, then dismisses.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import java.util.List;
import java.util.Vector;

final class ConfirmWithCheckboxListener implements DialogInterface.OnClickListener {
   private DownloadManagerPage owner;
   
   private List tasks;
   private CheckBox checkBox;

   ConfirmWithCheckboxListener(DownloadManagerPage owner, List tasks, CheckBox checkBox) {
      this.owner = owner;
      this.tasks = tasks;
      this.checkBox = checkBox;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
	      // With no download service nothing is sent, but the event logging and the dismiss below
	      // still run.
	      if (this.owner.downloadWrapper != null) {
	         // The stored list must be a Vector, or this cast throws ClassCastException.
	         this.owner.downloadWrapper.sendTaskListWithFlag((Vector)this.tasks, this.checkBox.isChecked());
	      }

	      if (this.owner.tabLayout != null) {
	         // Editing and checked logs dl33, editing and unchecked dl32, not editing and checked
	         // dl38, not editing and unchecked dl37; no event is logged when the tab layout is
	         // null.
	         if (this.owner.tabLayout.isEditing()) {
	            if (this.checkBox.isChecked()) {
	               StatCollector.logEvent("dl33");
	            } else {
	               StatCollector.logEvent("dl32");
	            }

	            this.owner.tabLayout.exitEditing();
	         } else if (this.checkBox.isChecked()) {
	            StatCollector.logEvent("dl38");
	         } else {
	            StatCollector.logEvent("dl37");
	         }
	      }

	      dialog.dismiss();
	   }
}
