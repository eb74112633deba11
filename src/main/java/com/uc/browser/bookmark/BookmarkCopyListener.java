/*
 * Confirm handler that hands the stored name and path to TabController.mergeBookmarks. It toasts
 * string 409 when that returns true and string 408 when it returns false, then refreshes the
 * owner's bookmark page and dismisses the dialog.
 */
package com.uc.browser.bookmark;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import unnamed.TabController;
import unnamed.ThemeManager;

final class BookmarkCopyListener implements DialogInterface.OnClickListener {

	private BookmarkDialogController owner;
	private String name;
	private String path;
	private Context context;
	
	BookmarkCopyListener(BookmarkDialogController owner, String name, String path, Context context) {
		super();
		
		this.owner = owner;
		this.name = name;
		this.path = path;
		this.context = context;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BookmarkDataUtil manager = owner.manager;
		boolean ok = TabController.getInstance().mergeBookmarks(name, path);
		if (ok) Toast.makeText(context, ThemeManager.getInstance().getString(409), Toast.LENGTH_SHORT).show();
		else Toast.makeText(context, ThemeManager.getInstance().getString(408), Toast.LENGTH_SHORT).show();
		// The page is refreshed after a failed merge too, so it shows whatever the merge left
		// behind.
		owner.bookmarkPage.refreshContent();
		dialog.dismiss();
	}
	
}
