package com.uc.download.view;

/** Removes the delete tip of the download list. */
final class HideTipTask implements Runnable {
	private DownloadLayout layout;

	HideTipTask(DownloadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		layout.hideDeleteTip();
	}
}
