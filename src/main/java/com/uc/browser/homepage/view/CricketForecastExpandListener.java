/*
 * Click handler that asks the forecast item's arrow listener to expand the card; that listener
 * must already be set, because it is not checked for null.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class CricketForecastExpandListener implements View.OnClickListener {
	private CardCricketForecastItem forecast;

	CricketForecastExpandListener(CardCricketForecastItem cricket) {
		forecast = cricket;
	}

	@Override
	public final void onClick(View v) {
		forecast.arrowListener.setExpanded(true);
	}
}
