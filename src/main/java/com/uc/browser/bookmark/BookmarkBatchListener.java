/*
 * Confirm handler that moves a bookmark node through BookmarkDataUtil.moveNode with the source,
 * target and mode fixed at construction. It picks a toast from the returned code and the mode,
 * then refreshes the owner's page and closes both the edit dialog and this dialog.
 */
package com.uc.browser.bookmark;

import android.content.DialogInterface;
import android.widget.Toast;

import unnamed.ThemeManager;
import unnamed.UrlItem;

final class BookmarkBatchListener implements DialogInterface.OnClickListener {

	private BookmarkDialogController owner;
	private UrlItem source;
	private UrlItem target;
	private int mode;
	
	BookmarkBatchListener(BookmarkDialogController owner, UrlItem source, UrlItem target, int mode) {
		super();
		
		this.owner = owner;
		this.source = source;
		this.target = target;
		this.mode = mode;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BookmarkDataUtil manager = owner.manager;
		// Codes 0, 1 and 2 each pick a message. Any other code shows no toast, but the page is
		// still refreshed and the dialogs closed below.
		int result = BookmarkDataUtil.moveNode(source, target, mode);
		
		// display result
		if (0 == result) {
			// Only the success message depends on mode: mode 1 shows string 449, and every other
			// mode shows string 451.
			if (1 == mode) {
				Toast.makeText(BookmarkDialogController.context, ThemeManager.getInstance().getString(449), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(BookmarkDialogController.context, ThemeManager.getInstance().getString(451), Toast.LENGTH_SHORT).show();
			}
			
		} else if (1 == result) {
			Toast.makeText(BookmarkDialogController.context, ThemeManager.getInstance().getString(39), Toast.LENGTH_SHORT).show();
		} else if (2 == result) {
			Toast.makeText(BookmarkDialogController.context, ThemeManager.getInstance().getString(40), Toast.LENGTH_SHORT).show();
		}
		
		owner.refreshPage();
		owner.hideEditDialog();
		dialog.dismiss();
	}
	
}
