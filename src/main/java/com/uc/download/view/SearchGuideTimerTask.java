package com.uc.download.view;

import java.util.TimerTask;

/** Hides the search guide on the UI thread when its time is up. */
final class SearchGuideTimerTask extends TimerTask {
	private DownloadItemView itemView;

	SearchGuideTimerTask(DownloadItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public final void run() {
		itemView.post(new Runnable() {
			public void run() {
				itemView.hideSearchGuide();
			}
		});
	}
}
