/*
 * Acts only when exactly one task is checked, passing that task to the listener's selectItem, and
 * hides the more menu in every case.
 */
package com.uc.download.view;

import java.util.List;

import android.view.View;

import unnamed.DownloadTaskInfo;

/** The "more" menu's details entry, for the one checked task. */
final class DetailClickListener implements View.OnClickListener {
	private DownloadEditLayout layout;

	DetailClickListener(DownloadEditLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		List checked = layout.adapter.getCheckedTasks();
		if (layout.listener != null && checked != null && checked.size() == 1) {
			layout.listener.selectItem((DownloadTaskInfo) checked.get(0));
		}
		// This runs even when nothing was passed on, so the menu also closes with zero or several
		// checked tasks.
		layout.hideMoreMenu();
	}
}
