package com.uc.download.view;

import android.view.View;
import android.widget.AdapterView;

import unnamed.DownloadTaskInfo;

/** A long press on a row enters edit mode with that task checked. */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private DownloadLayout layout;

	ItemLongClickListener(DownloadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		if (layout.listener == null || position >= layout.adapter.getCount()) {
			return false;
		}
		layout.listener.enterEditMode((DownloadTaskInfo) layout.adapter.getItem(position));
		return true;
	}
}
