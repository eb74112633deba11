/*
 * Click handler that asks the forecast item's arrow listener to collapse the card; that listener
 * must be set before any click, because it is not checked for null.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class CricketForecastCollapseListener implements View.OnClickListener {
	private CardCricketForecastItem cricket;

	CricketForecastCollapseListener(CardCricketForecastItem forecastItem) {
		this.cricket = forecastItem;
	}

	@Override
	public final void onClick(View v) {
		this.cricket.arrowListener.setExpanded(false);
	}
}
