/*
 * Confirm handler for a dialog with a checkbox: when the box is checked it records a sample and
 * adds dialog flag 2 to settings. It then runs the task's callback and dismisses the dialog.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.widget.CheckBox;

import unnamed.StatCollector;
import unnamed.Settings3;

final class CheckBoxClickListener implements DialogInterface.OnClickListener {
	private CheckBox checkBox;
	private TaskRequest task;

	CheckBoxClickListener(CheckBox checkBox, TaskRequest evtData) {
		this.checkBox = checkBox;
		this.task = evtData;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			 int whichButton) {
		CheckBox cb = checkBox;
		if (cb.isChecked()) {
			StatCollector.recordSample("dialog_as1");
			Settings3.getSettings().addDialogFlag(2);
		}

		TaskRequest evtData = task;
		// The callback runs whether or not the box is checked; the checkbox only affects the
		// stored flag.
		evtData.callback.onEnter();
		dialog.dismiss();
	}
}
