/*
 * Confirm handler that calls TabController.getBookmarks, then BookmarkDataUtil.moveNode with a
 * null source, the stored target and mode 1. It toasts string 449, 39 or 40 for result codes 0, 1
 * and 2, the same strings BookmarkBatchListener uses for mode 1.
 */
package com.uc.browser.bookmark;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import unnamed.TabController;
import unnamed.ThemeManager;
import unnamed.UrlItem;

final class BookmarkPasteListener implements DialogInterface.OnClickListener {

	private UrlItem target;
	private Context context;
	
	BookmarkPasteListener(UrlItem target, Context context) {
		super();
		
		this.target = target;
		this.context = context;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TabController.getInstance().getBookmarks();
		int result = BookmarkDataUtil.moveNode(null, target, 1);
		
		// display result
		if (0 == result) {
			Toast.makeText(context, ThemeManager.getInstance().getString(449), Toast.LENGTH_SHORT).show();
		} else if (1 == result) {
			Toast.makeText(context, ThemeManager.getInstance().getString(39), Toast.LENGTH_SHORT).show();
		} else if (2 == result) {
			Toast.makeText(context, ThemeManager.getInstance().getString(40), Toast.LENGTH_SHORT).show();
		}
		
		// Unlike BookmarkBatchListener, it refreshes no page and hides no edit dialog, and any
		// other code shows nothing.
		dialog.dismiss();
	}
}
