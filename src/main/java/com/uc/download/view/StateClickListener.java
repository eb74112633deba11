package com.uc.download.view;

import android.view.View;

/** The row's state icon: pause, resume or restart the task. */
final class StateClickListener implements View.OnClickListener {
	private DownloadItemView itemView;

	StateClickListener(DownloadItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public final void onClick(View view) {
		if (itemView.mListener != null && itemView.mTask != null) {
			itemView.mListener.onItemOpen(itemView.mTask);
		}
	}
}
