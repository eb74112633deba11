package com.uc.browser.homepage.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the OK button in step with the URL field and reports each text change.
 */
final class AddWidgetTextWatcher implements TextWatcher {
	private AddWidgetLayout layout;

	AddWidgetTextWatcher(AddWidgetLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
		if (layout.listener != null) {
			layout.listener.onTextChanged(sequence);
		}
		// OK stays disabled while the URL field is empty.
		if (layout.urlEdit.getText().length() == 0) {
			layout.okButton.setEnabled(false);
		} else {
			layout.okButton.setEnabled(true);
		}
		// count is the number of characters just inserted, so this runs for single-character
		// input, not for pastes: a typed character makes the address a typed one (mode 0).
		if (count == 1) {
			layout.mode = 0;
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}
}
