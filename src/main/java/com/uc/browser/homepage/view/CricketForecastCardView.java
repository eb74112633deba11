/*
 * Wraps an inflated forecast layout as a home item. The constructor inflates the layout and binds
 * the card item to it, refresh reapplies the theme, and the listener setters pass through to the
 * layout. On recycle the layout is removed from the theme manager's listeners, so theme changes no
 * longer reach it.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.uc.browser1042.handler400.R;

import unnamed.CardItem;
import unnamed.ThemeManager;

public final class CricketForecastCardView extends HomeItemView {
	private CardCricketForecastItem forecastView;

	public CricketForecastCardView(Context context, CardItem card_item) {
		super(context, card_item);
		// The layout is inflated without a parent, so no parent layout params are applied to its
		// root.
		forecastView = ((CardCricketForecastItem) LayoutInflater.from(this.context).inflate(
				R.layout.cricket_forest, null));
		bindData();
	}

	@Override
	public final void refresh() {
		forecastView.applyTheme();
	}

	@Override
	public final void bindData() {
		forecastView.bindData(getItem());
	}

	@Override
	public final void setItemListener(CardItemSelectListener listener) {
		// The listener is kept in the superclass and also handed to the layout, which handles the
		// clicks itself.
		super.setItemListener(listener);
		forecastView.setOnCardItemListener(listener);
	}

	@Override
	public final void onRecycle() {
		super.onRecycle();
		ThemeManager.getInstance().removeListener(forecastView);
	}

	public final void setArrowListener(ToggleListener toggle_listener) {
		forecastView.setOnCardArrowListener(toggle_listener);
	}

	@Override
	public final View getView() {
		return forecastView;
	}
}
