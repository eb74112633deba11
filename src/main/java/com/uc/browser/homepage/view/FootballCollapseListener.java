/*
 * Click handler that collapses the football card through the layout's listener, and ignores the
 * click when no listener is set.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class FootballCollapseListener implements View.OnClickListener {
	private CardItemFootballLayout layout;

	FootballCollapseListener(CardItemFootballLayout football_layout) {
		layout = football_layout;
	}

	@Override
	public final void onClick(View v) {
		if (layout.listener != null) {
			layout.listener.setExpanded(false);
		}
	}
}
