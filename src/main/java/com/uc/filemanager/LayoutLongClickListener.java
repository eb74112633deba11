/*
 * Shows the layout's hint on a long click and consumes the event by returning true.
 */
package com.uc.filemanager;

import android.view.View;

final class LayoutLongClickListener implements View.OnLongClickListener {

	private FileManagerLayout layout;
	
	LayoutLongClickListener(FileManagerLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		FileManagerLayout.showHint(layout);
		return true;
	}
}
