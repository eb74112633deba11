/*
 * Row tap handler that passes the tapped row's task to the listener's onTaskOpen.
 */
package com.uc.download.view;

import android.view.View;
import android.widget.AdapterView;

import unnamed.DownloadTaskInfo;

/** A tap on a row opens its task. */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	private DownloadLayout layout;

	ItemClickListener(DownloadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Nothing happens when no listener is set or when the position lies past the adapter's
		// last item.
		if (layout.listener != null && position < layout.adapter.getCount()) {
			layout.listener.onTaskOpen((DownloadTaskInfo) layout.adapter.getItem(position));
		}
	}
}
