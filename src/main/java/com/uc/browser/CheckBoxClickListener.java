package com.uc.browser;

import android.content.DialogInterface;
import android.widget.CheckBox;

import unnamed.AnalyticsLogger;
import unnamed.Settings2;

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
		// A checked box records a sample and adds dialog flag 2. The callback runs either way,
		// before the dialog closes.
		if (cb.isChecked()) {
			AnalyticsLogger.recordSample("dialog_as1");
			Settings2.getSettings().addDialogFlag(2);
		}

		TaskRequest evtData = task;
		evtData.callback.onEnter();
		dialog.dismiss();
	}
}
