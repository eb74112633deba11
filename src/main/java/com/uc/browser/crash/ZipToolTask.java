/*
 * Deletes each given directory in order with FileUtils.deleteDir; CrashReporter.scheduleCleanup
 * runs it on its own thread.
 */
package com.uc.browser.crash;

import com.uc.util.FileUtils;

final class ZipToolTask implements Runnable {
	private String[] paths;

	ZipToolTask(String[] paths) {
		this.paths = paths;
	}

	@Override
	public final void run() {
		for (int i = 0; i < paths.length; i += 1) {
			FileUtils.deleteDir(paths[i]);
		}
	}
}
