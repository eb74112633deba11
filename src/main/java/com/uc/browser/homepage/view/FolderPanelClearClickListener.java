/*
 * Clear button of the folder title editor: empties the text and shows the folder's current title
 * as a hint instead.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class FolderPanelClearClickListener implements View.OnClickListener {
	private FolderPanel panel;

	FolderPanelClearClickListener(FolderPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		panel.editText.setText("");
		panel.editText.setHint(panel.folderItem.getTitle());
	}
}
