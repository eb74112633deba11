package com.uc.download.view;

import java.util.Vector;

import android.view.View;

/** The list's delete button: asks to delete every task of the list shown. */
final class DeleteClickListener implements View.OnClickListener {
	private DownloadLayout layout;

	DeleteClickListener(DownloadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		if (layout.listener != null && layout.adapter.getCount() > 0) {
			Vector tasks = new Vector();
			for (int i = 0; i < layout.adapter.getCount(); i++) {
				tasks.add(layout.adapter.getItem(i));
			}
			layout.listener.onDeleteTasks(tasks);
		}
	}
}
