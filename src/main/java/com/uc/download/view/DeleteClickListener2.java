/*
 * Edit-mode button handler: when a listener is set and at least one row is checked, it passes the
 * adapter's checked tasks to setSelectedItems.
 */
package com.uc.download.view;

import android.view.View;

/** Edit mode: delete the checked tasks. */
final class DeleteClickListener2 implements View.OnClickListener {
	private DownloadEditLayout layout;

	DeleteClickListener2(DownloadEditLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		if (layout.listener != null && layout.adapter.getCheckedCount() > 0) {
			layout.listener.setSelectedItems(layout.adapter.getCheckedTasks());
		}
	}
}
