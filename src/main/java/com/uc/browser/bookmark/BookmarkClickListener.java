/*
 * Handles the dialog's confirm button on a bookmark page: it resolves the selected row to a parent
 * bookmark, or null, and passes it with the current item to BookmarkDataUtil.canMove. It then
 * reloads bookmarks and dismisses the dialog.
 */
package com.uc.browser.bookmark;

import android.content.DialogInterface;

import unnamed.UrlItem;
import unnamed.StatCollector;
import unnamed.TabController;

final class BookmarkClickListener implements DialogInterface.OnClickListener {
	private BookmarkPageView pageView;

	BookmarkClickListener(BookmarkPageView pageView) {
		this.pageView = pageView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int i = pageView.currentPosition;
		// A position past the end of the root list becomes -1, which the next step turns into a
		// null parent instead of an out-of-range get.
		if (pageView.currentPosition >= TabController.getInstance()
				.getRootBookmarks().size()) {
			i = -1;
		}
		// A folder row's position is the folder itself; folders sit at the top level (null parent).
		if (BookmarkDataUtil.canMove(
				-1 == i || pageView.currentItem.isDir() ? null : (UrlItem) TabController.getInstance()
						.getRootBookmarks().get(i), pageView.currentItem))
			StatCollector.recordSample("bh05");
		pageView.tabContainer.loadBookmarks();
		dialog.dismiss();
	}
}
