/*
 * Switches the folder title from display to editing when the icon is clicked.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class FolderPanelIconClickListener implements View.OnClickListener {
	private FolderPanel panel;

	FolderPanelIconClickListener(FolderPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		// Folders with flag 512 are not switched to editing; the title goes INVISIBLE (4) rather
		// than gone, so the layout keeps its space.
		if (!panel.folderItem.hasFlag(512)) {
			panel.titleText.setVisibility(4);
			panel.editText.setVisibility(0);
			panel.editText.selectAll();
			panel.cancelImage.setVisibility(0);
			FolderPanel.startEditing(panel);
		}
	}
}
