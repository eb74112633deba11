package com.uc.filemanager;

/**
 * Removes the layout's hint when it runs.
 */
final class ReloadRunnable implements Runnable {

	private FileManagerLayout layout;

	ReloadRunnable(FileManagerLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		FileManagerLayout.removeHint(layout);
	}
}
