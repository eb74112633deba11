/*
 * Confirm handler for a name entry. It trims the input and rejects an empty result with a toast.
 * Otherwise, given a non-null oldName, it asks TabController.bookmarkFileExists about the pair. It
 * then either opens a second prompt offering BookmarkForceAddListener and
 * BookmarkOverwriteListener, or runs the same getBookmarks and hasBookmark check that
 * BookmarkForceAddListener runs.
 */
package com.uc.browser.bookmark;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import unnamed.CustomDialog;
import unnamed.TabController;
import unnamed.ThemeManager;

final class BookmarkSaveListener implements DialogInterface.OnClickListener {
	
	private BookmarkPageView view;
	private EditText input;
	private String oldName;
	
	BookmarkSaveListener(BookmarkPageView view, EditText input, String oldName) {
		super();
		
		this.view = view;
		this.input = input;
		this.oldName = oldName;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String name = input.getText().toString().trim();
		
		BookmarkPageView ct = view;
		String oldName = this.oldName;
		Context context = ct.getContext();
		if (name == null || name.length() == 0) {
			// empty name not allowed
			Toast.makeText(context, ThemeManager.getInstance().getString(37), Toast.LENGTH_SHORT)
				.show();
		} else {
			// With a null oldName no TabController call is made and no message is shown; the
			// dialog just closes.
			if (oldName != null && name != null) {
				boolean exist = TabController.bookmarkFileExists(oldName, name);
				if (exist) {
					// display alert dialog when exist file
					Context dContext = ct.getContext();
					CustomDialog dialog2 = new CustomDialog(ct.getContext());
					dialog2.setMessage(ThemeManager.getInstance().getString(76));
					dialog2.setPositiveButton(ThemeManager.getInstance().getString(20), new BookmarkForceAddListener(oldName, name, dContext));
					// Both buttons get oldName and name in the same order they were passed to
					// bookmarkFileExists.
					dialog2.setNegativeButton(ThemeManager.getInstance().getString(19), new BookmarkOverwriteListener(ct, oldName, name));
					dialog2.show();
	            } else {
	            	TabController.getInstance().getBookmarks();
 	            	if(BookmarkDataUtil.hasBookmark(oldName, name)) {
						Toast.makeText(context, ThemeManager.getInstance().getString(299), Toast.LENGTH_LONG).show();
	            		
					} else {
						Toast.makeText(context, ThemeManager.getInstance().getString(298), Toast.LENGTH_SHORT).show();
					}
	            }
			}
		}
		
		// The first dialog closes in every case, even after the empty-name toast or while the
		// second prompt is open.
		dialog.dismiss();
	}
	
}
