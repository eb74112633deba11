/*
 * Add-bookmark dialog built on the editable dialog. It retitles the bar with a themed string and
 * passes the confirmed name, address and quality to the callback's showEditDialog.
 */
package com.uc.browser.bookmark;

import android.content.Context;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import unnamed.BaseListener;
import unnamed.ThemeManager;

public class AddBookmarkView extends EditableDialog {

	public AddBookmarkView(Context context,BaseListener listener, String name, String address, String[] extraData) {
		super(context, listener, name, address, extraData);
		
		TextView textTitle = (TextView) findViewById(R.id.Browser_TitleBar);
		textTitle.setText(ThemeManager.getInstance().getString(123)); 
	}

	/**
	 * The inherited callback must be a BookmarkDialogActions, or this cast throws
	 * ClassCastException.
	 */
	@Override
	protected final void onConfirm(String name, String address, int quality) {

		((BookmarkDialogActions) callback).showEditDialog(name, address,
				quality);
	}

}
