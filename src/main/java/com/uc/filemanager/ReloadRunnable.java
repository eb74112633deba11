package com.uc.filemanager;

/**
 * Wraps layout.reload so it can be posted to run later.
 */
final class ReloadRunnable implements Runnable {

	private FileManagerLayout layout;

	ReloadRunnable(FileManagerLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		layout.reload();
	}
}
