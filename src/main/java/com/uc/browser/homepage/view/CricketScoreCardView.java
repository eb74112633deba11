/*
 * Wraps an inflated cricket score layout as a home item. The constructor inflates the layout and
 * binds the card item to it, refresh reapplies the theme, and the listener setters pass through to
 * the layout. On recycle the layout is removed from the theme manager's listeners, so theme
 * changes no longer reach it.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.uc.browser1042.handler400.R;

import unnamed.CardItem;
import unnamed.ThemeManager;

public final class CricketScoreCardView extends HomeItemView {
	private CardCricketScoreItem scoreView;

	public CricketScoreCardView(Context context, CardItem creditem) {
		super(context, creditem);
		scoreView = ((CardCricketScoreItem) LayoutInflater.from(this.context).inflate(
				R.layout.cricket_scores, null));
		bindData();
	}

	@Override
	public final void refresh() {
		scoreView.applyTheme();
	}

	@Override
	public final void bindData() {
		scoreView.bindData(getItem());
	}

	@Override
	public final void setItemListener(CardItemSelectListener listener) {
		super.setItemListener(listener);
		// The listener is kept in the superclass and also handed to the layout, which handles the
		// clicks itself.
		scoreView.setOnCardItemListener(listener);
	}

	@Override
	public final void onRecycle() {
		super.onRecycle();
		ThemeManager.getInstance().removeListener(scoreView);
	}

	public final void setArrowListener(ToggleListener toggle_listener) {
		scoreView.setOnCardArrowListener(toggle_listener);
	}

	@Override
	public final View getView() {
		return scoreView;
	}
}
