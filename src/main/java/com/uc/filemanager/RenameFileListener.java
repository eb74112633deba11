/*
 * Renames a file to the name typed in the dialog through FileUtils.rename; unlike the new-folder
 * dialog, this text is not trimmed before validation.
 */
package com.uc.filemanager;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.uc.util.FileUtils;

import java.io.File;

import unnamed.StringUtil;
import unnamed.ThemeManager;

final class RenameFileListener implements DialogInterface.OnClickListener{
	
	private File file;
	private FileManagerLayout layout;
	private EditText inputEdit;
	private Context context;
	
	RenameFileListener(FileManagerLayout layout, EditText inputEdit, Context context, File file) {
		this.layout = layout;
		this.inputEdit = inputEdit;
		this.context = context; 
		this.file = file;
	}	
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//step1: Check the file name whether is valid. 
		String newFile = inputEdit.getText().toString();
		String result = StringUtil.validateFileName(newFile);
		// An invalid name only shows the message, and the dialog stays open for another try.
		if(null != result) {
			Toast.makeText(this.context, result, Toast.LENGTH_SHORT).show();
		} else { 
			//step2: rename current file
			byte resultStatus = FileUtils.rename(file, newFile);
			// Result 2, and any other failure on a writable file, share message 165. A failure on
			// a non-writable file shows 343 instead, and only result 0 reloads the list.
			if(2 == resultStatus) {
				Toast.makeText(this.context, ThemeManager.getInstance().getString(165), Toast.LENGTH_SHORT).show();
			} else {
				if(resultStatus == 0) {
					layout.adapter.reload();
				} else {
					if(!file.canWrite()) {
						Toast.makeText(this.context, ThemeManager.getInstance().getString(343), Toast.LENGTH_SHORT).show();
					} else { 
						Toast.makeText(this.context, ThemeManager.getInstance().getString(165), Toast.LENGTH_SHORT).show();
					}
			    }
			}	
			// Reached after every rename attempt, whatever its result.
			dialog.dismiss();
		}
	}
}
