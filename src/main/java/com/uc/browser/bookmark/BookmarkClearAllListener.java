/*
 * Empties the HistoryManager store and saves it, reloads the history tab, records usage sample
 * "bh17" and closes the dialog.
 */
package com.uc.browser.bookmark;

import android.content.DialogInterface;

import unnamed.HistoryManager;
import unnamed.StatCollector;

/**
 * Listener that clears the history.
 */
final class BookmarkClearAllListener implements DialogInterface.OnClickListener {

	private BookmarkPageView view;
	
	BookmarkClearAllListener(BookmarkPageView view) {
		super();
		
		this.view = view;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		HistoryManager.getInstance().clearAll();
		HistoryManager.getInstance().save();
		// The reload comes after the clear, so the tab is rebuilt from the emptied store.
		view.tabContainer.loadHistory();
		StatCollector.recordSample("bh17");
		dialog.dismiss();
	}
	
}
