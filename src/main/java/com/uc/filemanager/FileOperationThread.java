package com.uc.filemanager;

import com.uc.util.FileUtils;

import java.io.File;

/**
 * Runs FileUtils.runOperation off the UI thread and reports through messageHandler. It sends 0
 * first, 2 only when the result is 4, and 1 always.
 */
final class FileOperationThread extends Thread {

	private File file;
	private FileManagerLayout layout;
	private String newName;

	public FileOperationThread(FileManagerLayout layout, File file, String newName) {
		super();
		this.layout = layout;
		this.file = file;
		this.newName = newName;
	}

	@Override
	public final void run() {
		layout.messageHandler.sendMessage(layout.messageHandler.obtainMessage(0));
		if(4 == FileUtils.runOperation(file, newName)) {
			layout.messageHandler.sendMessage(layout.messageHandler.obtainMessage(2));
		}
		// Sent even after 2, so in that case the dialog is dismissed and the list reloaded twice.
		layout.messageHandler.sendMessage(layout.messageHandler.obtainMessage(1));
	}
}
