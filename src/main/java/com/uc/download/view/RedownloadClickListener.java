/*
 * Edit-mode button handler: when a listener is set and at least one row is checked, it passes the
 * adapter's checked tasks to unselectItems.
 */
package com.uc.download.view;

import android.view.View;

/** Edit mode: download the checked tasks again. */
final class RedownloadClickListener implements View.OnClickListener {
	private DownloadEditLayout layout;

	RedownloadClickListener(DownloadEditLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		if (layout.listener != null && layout.adapter.getCheckedCount() > 0) {
			layout.listener.unselectItems(layout.adapter.getCheckedTasks());
		}
	}
}
