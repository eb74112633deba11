/*
 * Keeps the clear button of the folder title editor in step with its text.
 */
package com.uc.browser.homepage.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class FolderPanelTextWatcher implements TextWatcher {
	private FolderPanel panel;

	FolderPanelTextWatcher(FolderPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
		// Only while a folder without flag 512 is being edited: the clear button goes INVISIBLE,
		// keeping its space, when the field is empty and shows when it holds any text.
		if (!panel.folderItem.hasFlag(512) && panel.isEditing()) {
			if (TextUtils.isEmpty(panel.editText.getText().toString())) {
				panel.cancelImage.setVisibility(4);
			} else {
				panel.cancelImage.setVisibility(0);
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}
}
