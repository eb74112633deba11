package com.uc.browser.homepage.view;

import android.view.View;

/**
 * Click on the card manager's title: closes the manager with the current choices.
 */
final class CardManagerSaveClickListener implements View.OnClickListener {
	private CardManagerLayout layout;

	CardManagerSaveClickListener(CardManagerLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		if (layout.listener != null) {
			layout.listener.onSelectionChanged(layout.checkedStates);
		}
	}
}
