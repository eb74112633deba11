/*
 * Confirm handler that calls TabController.flushBookmarks, then reloads the bookmark tab so it
 * reflects the flushed state, records usage sample "bh12" and dismisses the dialog.
 */
package com.uc.browser.bookmark;

import android.content.DialogInterface;

import unnamed.StatCollector;
import unnamed.TabController;

final class BookmarkClearListener implements DialogInterface.OnClickListener {

	private BookmarkPageView view;
	
	BookmarkClearListener(BookmarkPageView view) {
		super();
		
		this.view = view;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TabController.getInstance().flushBookmarks();
		view.tabContainer.loadBookmarks();
		StatCollector.recordSample("bh12");
		dialog.dismiss();
	}
	
}
