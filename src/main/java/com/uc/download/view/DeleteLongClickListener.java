package com.uc.download.view;

import android.view.View;

/** A long press on the delete button shows what it does. */
final class DeleteLongClickListener implements View.OnLongClickListener {
	private DownloadLayout layout;

	DeleteLongClickListener(DownloadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final boolean onLongClick(View view) {
		layout.showDeleteTip();
		return true;
	}
}
