/*
 * Click handler that passes the layout's bound item to the football listener's setFootballData,
 * and skips the call if either the item or the listener is missing.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class FootballArrowListener implements View.OnClickListener {
	private CardItemFootballLayout layout;

	FootballArrowListener(CardItemFootballLayout football_layout) {
		layout = football_layout;
	}

	@Override
	public final void onClick(View v) {
		if ((layout.listener != null) && (layout.item != null)) {
			layout.listener.setFootballData(layout.item);
		}
	}
}
