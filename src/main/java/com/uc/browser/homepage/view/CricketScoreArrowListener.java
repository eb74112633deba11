/*
 * Click handler that reports the score item's forecast data and its URL as a selection, and does
 * nothing unless both the item listener and that data are set.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class CricketScoreArrowListener implements View.OnClickListener {
	private CardCricketScoreItem scoreitem;

	CricketScoreArrowListener(CardCricketScoreItem creditem) {
		scoreitem = creditem;
	}

	@Override
	public final void onClick(View v) {
		if ((scoreitem.itemListener != null) && (scoreitem.forecast != null))
			scoreitem.itemListener.onItemSelected(scoreitem.forecast, scoreitem.forecast.getUrl());
	}
}
