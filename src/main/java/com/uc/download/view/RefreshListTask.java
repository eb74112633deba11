/*
 * Runnable that reloads the list through the layout's refreshList each time it runs.
 */
package com.uc.download.view;

/** Reloads the download list. */
final class RefreshListTask implements Runnable {
	private DownloadLayout layout;

	RefreshListTask(DownloadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		layout.refreshList();
	}
}
