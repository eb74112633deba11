/*
 * Handles the keyboard's Done action on the URL field. An empty field shows a short toast, while
 * any other text is reported as added if a listener is set, and the keyboard is hidden in either
 * case. Returning true for every action means the editor's default handling never runs, even for
 * actions other than Done.
 */
package com.uc.browser.homepage.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.ThemeManager;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	private AddWidgetLayout layout;

	SearchEditorActionListener(AddWidgetLayout layout) {
		this.layout = layout;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (EditorInfo.IME_ACTION_DONE == actionId) {
			if (layout.urlEdit.getText().length() == 0) {
				Toast.makeText(layout.context,
						ThemeManager.getInstance().getString(456), 0).show();
			} else if (layout.listener != null) {
				layout.listener.onItemAdded(layout.urlEdit.getText().toString());
			}
			layout.hideSoftInput(layout.urlEdit);
		}
		return true;
	}
}
