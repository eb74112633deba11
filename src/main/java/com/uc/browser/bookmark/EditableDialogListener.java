/*
 * Id 51 sends DialogAction.BACK to the dialog's callback. Id 74 validates the trimmed name and
 * address fields, then passes them and the spinner's selected index to the dialog's onConfirm.
 * Other ids do nothing.
 */
package com.uc.browser.bookmark;

import android.widget.Toast;

import com.uc.widget.ItemClickListener;

import unnamed.ThemeManager;
import unnamed.DialogAction;

/**
 * Item click listener for the editable dialog.
 */
final class EditableDialogListener implements ItemClickListener {

	private EditableDialog dialog;

	EditableDialogListener(EditableDialog dialog) {
		super();
		
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see com.uc.widget.ItemClickListener#onItemClick2(int)
	 */
	@Override
	public final void onItemClick2(int id) {
		switch(id) {
		case 51:
			dialog.callback.onAction(DialogAction.BACK);
			break;
		
		case 74:
			String fileName = dialog.fileNameEdit.getText().toString().trim();
			String urlAddress = dialog.filePathEdit.getText().toString().trim();
			int rootId = dialog.folderSpinner.getSelectedIndex();
			
			// check validity
			if (fileName == null || fileName.length() <= 0) {
				Toast.makeText(dialog.getContext(), ThemeManager.getInstance().getString(39), Toast.LENGTH_SHORT)
				.show();
				return;
			}

			if (urlAddress == null || urlAddress.length() <= 0) {
				Toast.makeText(dialog.getContext(), ThemeManager.getInstance().getString(40), Toast.LENGTH_SHORT)
				.show();
				return;
			}

			dialog.onConfirm(fileName, urlAddress, rootId);
			break;
		}
	}
	
}
