/*
 * Click handler that asks the score item's arrow listener to collapse the card; that listener must
 * already be set, because it is not checked for null.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class CricketScoreCollapseListener implements View.OnClickListener {
	private CardCricketScoreItem scoreitem;

	CricketScoreCollapseListener(CardCricketScoreItem creditem) {
		scoreitem = creditem;
	}

	@Override
	public final void onClick(View v) {
		scoreitem.arrowListener.setExpanded(false);
	}
}
