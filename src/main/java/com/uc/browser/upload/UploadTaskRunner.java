/*
 * Runs one task on its own thread. Under the task's lock it may replace the file with a compressed
 * copy and report the size change; it then calls uploadSegments outside the lock and hands the
 * task to its listener's onTaskFinished. Statistics record whether a compressed copy was used,
 * both before the upload and after a successful one.
 */
package com.uc.browser.upload;

import android.text.TextUtils;

import java.io.File;

import unnamed.StatCollector;

final class UploadTaskRunner implements Runnable {
	private FacebookUploadTask task;

	UploadTaskRunner(FacebookUploadTask task) {
		this.task = task;
	}

	@Override // java.lang.Runnable
	public final void run() {
		// The path before compression is kept to tell, after the upload, whether a compressed copy
		// was sent.
		String originalPath = this.task.filePath;
		synchronized (this.task.lock) {
			// Byte-array tasks also hold a non-empty filePath (their name), so the dataBytes
			// branch is reached only when that name is empty.
			if (!TextUtils.isEmpty(this.task.filePath)) {
				if (this.task.compressor != null) {
					String compressedPath =
							ImageCompressor.compressImage(
									this.task.filePath);
					this.task.filePath = compressedPath;
					this.task.totalSize =
							(long) com.uc.util.FileUtils
									.getFileSize(new File(this.task.filePath));
					if (this.task.listener != null) {
						this.task.listener.recordFileSizes(originalPath,
								compressedPath);
					}
					if (!TextUtils.isEmpty(originalPath) && !TextUtils.isEmpty(this.task.filePath)) {
						if (originalPath.equals(this.task.filePath)) {
							StatCollector.addStat("u_64");
						} else {
							StatCollector.addStat("u_62");
						}
					}
				} else {
					StatCollector.addStat("u_64");
				}
			} else if (this.task.dataBytes != null) {
				StatCollector.addStat("u_64");
			}
		}
		// The upload runs outside the lock, so setCompressing is not blocked while it runs.
		this.task.uploadSegments();
		if (!TextUtils.isEmpty(originalPath) && !TextUtils.isEmpty(this.task.filePath)) {
			if (this.task.status == 0) {
				if (originalPath.equals(this.task.filePath)) {
					StatCollector.addStat("u_65");
				} else {
					StatCollector.addStat("u_63");
				}
			}
		} else if (this.task.dataBytes != null
				&& this.task.status == 0) {
			StatCollector.addStat("u_65");
		}
		// Called after success and failure alike; the listener reads status to tell them apart.
		if (this.task.listener != null) {
			this.task.listener.onTaskFinished(this.task);
		}
	}
}
