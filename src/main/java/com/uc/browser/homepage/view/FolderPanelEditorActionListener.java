/*
 * Commits the folder title edit when the keyboard's Done action fires.
 */
package com.uc.browser.homepage.view;

import android.view.KeyEvent;
import android.widget.TextView;

final class FolderPanelEditorActionListener implements TextView.OnEditorActionListener {
	private FolderPanel panel;

	FolderPanelEditorActionListener(FolderPanel panel) {
		this.panel = panel;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean result = false;
		// 6 is IME_ACTION_DONE; other actions return false so the editor handles them as usual.
		if (actionId == 6) {
			panel.commitEdit();
			result = true;
		}
		return result;
	}
}
