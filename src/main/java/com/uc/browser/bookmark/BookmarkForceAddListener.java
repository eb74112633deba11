/*
 * Positive-button handler of the prompt BookmarkSaveListener shows when
 * TabController.bookmarkFileExists returns true. It calls TabController.getBookmarks, then
 * BookmarkDataUtil.hasBookmark with the stored title and url. It shows string 299 as a long toast
 * when that returns true and string 298 as a short one otherwise, then closes the dialog.
 */
package com.uc.browser.bookmark;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import unnamed.TabController;
import unnamed.ThemeManager;

final class BookmarkForceAddListener implements DialogInterface.OnClickListener {
	
	private String title;
	private String url;
	private Context context;
	
	BookmarkForceAddListener(String title, String url, Context context) {
		super();
		
		this.title = title;
		this.url = url;
		this.context = context;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TabController.getInstance().getBookmarks();
		if(BookmarkDataUtil.hasBookmark(title, url)) {
            Toast.makeText(context, ThemeManager.getInstance().getString(299), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, ThemeManager.getInstance().getString(298), Toast.LENGTH_SHORT).show();
        }
		
		dialog.dismiss();
	}
	
}
