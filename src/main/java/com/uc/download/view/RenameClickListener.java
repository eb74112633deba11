/*
 * Acts only when exactly one task is checked, passing that task to the listener's unselectItem,
 * and hides the more menu in every case.
 */
package com.uc.download.view;

import java.util.List;

import android.view.View;

import unnamed.DownloadTaskInfo;

/** The "more" menu's rename entry, for the one checked task. */
final class RenameClickListener implements View.OnClickListener {
	private DownloadEditLayout layout;

	RenameClickListener(DownloadEditLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		List checked = layout.adapter.getCheckedTasks();
		if (layout.listener != null && checked != null && checked.size() == 1) {
			layout.listener.unselectItem((DownloadTaskInfo) checked.get(0));
		}
		// This runs whether or not a task was passed on, so zero or several checked tasks still
		// close the menu.
		layout.hideMoreMenu();
	}
}
