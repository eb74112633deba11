/*
 * Handles the confirm button of a new-folder dialog. The trimmed text is checked by
 * StringUtil.validateFileName, then a folder of that name is created inside the adapter's current
 * directory. On success the list reloads and the dialog closes.
 */
package com.uc.filemanager;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.uc.util.FileUtils;

import unnamed.StringUtil;
import unnamed.ThemeManager;

final class CreateFolderListener implements DialogInterface.OnClickListener {
	
	private FileManagerLayout layout;
	private EditText inputEdit;
	private Context context;
	
	CreateFolderListener(FileManagerLayout layout, EditText inputEdit, Context context) {
		this.layout = layout;
		this.inputEdit = inputEdit;
		this.context = context; 
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//step1: Check the file name whether is valid. 
		String newFile = inputEdit.getText().toString().trim();
		String result = StringUtil.validateFileName(newFile);
		// A non-null result is the message to show; null means the name passed.
		if(null != result) {
			Toast.makeText(this.context, result, Toast.LENGTH_SHORT).show();
		} else { 
			//step2: create new file
			byte resultCreate = FileUtils.createDirectory(layout.adapter.getDirectory().getPath() + "/" + newFile);
			// Only result 0 counts as success.
			if(resultCreate == 0) {
				layout.adapter.reload();
				dialog.dismiss();
			} else {
				// On failure the trimmed name is put back in the field; for result 2 the dialog
				// stays open for editing, while any other failure closes it.
				inputEdit.setText(newFile);
				if(2 == resultCreate) {
					Toast.makeText(this.context, ThemeManager.getInstance().getString(158), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this.context, ThemeManager.getInstance().getString(161), Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}	
			}
		}	
	}
}
