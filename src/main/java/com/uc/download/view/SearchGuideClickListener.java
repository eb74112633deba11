package com.uc.download.view;

import android.view.View;

/** The search guide of a failed task: hide it and hand the task on. */
final class SearchGuideClickListener implements View.OnClickListener {
	private DownloadItemView itemView;

	SearchGuideClickListener(DownloadItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public final void onClick(View view) {
		itemView.hideSearchGuide();
		if (itemView.mListener != null && itemView.mTask != null) {
			itemView.mListener.onItemDelete(itemView.mTask);
		}
	}
}
