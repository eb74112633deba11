/*
 * Edit-row tap handler: it flips the row's check, copies the new state into the adapter, refreshes
 * the title and buttons, then notifies the listener.
 */
package com.uc.download.view;

import android.view.View;
import android.widget.AdapterView;

/** A tap on an edit row flips its check. */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
	private DownloadEditLayout layout;

	ListItemClickListener(DownloadEditLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The cast assumes every row view of this list is a DownloadEditItem.
		DownloadEditItem item = (DownloadEditItem) view;
		item.setChecked(!item.isChecked());
		layout.adapter.setChecked(position, item.isChecked());
		layout.updateTitle();
		layout.refreshButtons();
		if (layout.listener != null) {
			layout.listener.selectAll();
		}
	}
}
