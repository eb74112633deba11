/*
 * Shows or hides the soft keyboard for the folder title editor, as chosen by the flag given at
 * construction.
 */
package com.uc.browser.homepage.view;

import android.view.inputmethod.InputMethodManager;

final class FolderPanelKeyboardRunnable implements Runnable {
	private FolderPanel panel;
	private boolean show;

	FolderPanelKeyboardRunnable(FolderPanel panel, boolean show) {
		this.panel = panel;
		this.show = show;
	}

	@Override
	public final void run() {
		InputMethodManager inputMethodManager = (InputMethodManager) panel.getContext().getSystemService("input_method");
		if (show) {
			// The keyboard attaches to the focused view, so the editor takes focus first; flag 1
			// is SHOW_IMPLICIT.
			if (!panel.editText.isFocused()) {
				panel.editText.requestFocus();
			}
			inputMethodManager.showSoftInput(panel.editText, 1);
		} else {
			// Flag 2 is HIDE_NOT_ALWAYS, so a keyboard the user opened explicitly stays up.
			inputMethodManager.hideSoftInputFromWindow(panel.getApplicationWindowToken(), 2);
		}
	}
}
