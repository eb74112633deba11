/*
 * Told when a folder panel's title changes, with the new title.
 */
package com.uc.browser.homepage.view;

public interface FolderPanelListener {
	void onFolderTitleChanged(FolderPanel folderPanel, String title);
}
