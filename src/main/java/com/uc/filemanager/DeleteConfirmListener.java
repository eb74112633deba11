/*
 * Confirms deletion of the layout's selected item. The listing is then always reloaded,
 * FILE_DELETED is sent to BrowserController and the dialog closes, even when no item was selected.
 */
package com.uc.filemanager;

import android.content.DialogInterface;
import android.widget.Toast;

import com.uc.browser.BrowserController;
import com.uc.util.FileUtils;

import unnamed.MessageIds;
import unnamed.ThemeManager;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private FileManagerLayout layout;
	 
	DeleteConfirmListener(FileManagerLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		//step1: try removing the object. 
		if (layout.selectedItem != null) {
			byte deleteResult = FileUtils.delete(layout.selectedItem.file);
			// Results 6 and 7 show the same message; every other result, success included, shows
			// nothing.
			if(deleteResult == 6) {
				Toast.makeText(layout.getContext(), ThemeManager.getInstance().getString(343), Toast.LENGTH_SHORT).show();
			} else if(deleteResult == 7) {
				Toast.makeText(layout.getContext(), ThemeManager.getInstance().getString(343), Toast.LENGTH_SHORT).show();
			}
		}

		//step2: reload the current directory. 
		layout.adapter.reload();
	
		//step3: notify the browser that a file was removed.
		BrowserController.getInstance().sendMessage(MessageIds.FILE_DELETED);
		dialog.dismiss();
	}
}
