package com.uc.filemanager;

import android.content.DialogInterface;

import com.uc.util.FileUtils;

import java.io.File;

/**
 * Moves by copying and then deleting, so the source is removed only after the copy succeeds.
 */
final class MoveFileListener implements DialogInterface.OnClickListener {
	private FileManagerLayout layout;
	private File currentFile;
	private String newFilePath;
	MoveFileListener(FileManagerLayout layout, File currentFile, String newFilePath) {
		this.layout = layout;
		this.currentFile = currentFile;
		this.newFilePath = newFilePath;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//step1: copy the file to the new path
		//step2: delete the original file, once it stands in the new path
		if (FileUtils.copy(currentFile, newFilePath) == FileUtils.OK)
			FileUtils.delete(currentFile);
		
		// The list reloads whatever the two calls returned.
		layout.adapter.reload();
		dialog.dismiss();
	}
}
