/*
 * Click handler that reports the forecast item's data and its URL as a selection, and does nothing
 * unless both the item listener and that data are set.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class CricketForecastArrowListener implements View.OnClickListener {
	private CardCricketForecastItem forecast;

	CricketForecastArrowListener(CardCricketForecastItem cricket) {
		forecast = cricket;
	}

	@Override
	public final void onClick(View v) {
		if ((forecast.itemListener != null) && (forecast.forecast != null))
			forecast.itemListener.onItemSelected(forecast.forecast, forecast.forecast.getUrl());
	}
}
