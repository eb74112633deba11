/*
 * Click handler that, when the layout has a listener, hides the keyboard for the URL field and
 * then reports the field's current text as removed.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class AddWidgetClickListener implements View.OnClickListener {
	private AddWidgetLayout layout;

	AddWidgetClickListener(AddWidgetLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		if (this.layout.listener != null) {
			layout.hideSoftInput(layout.urlEdit);
			layout.listener.onItemRemoved(layout.urlEdit.getText().toString());
		}
	}
}
