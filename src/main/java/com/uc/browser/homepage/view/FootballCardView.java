/*
 * Wraps an inflated football layout as a home item. The layout is inflated against a throwaway
 * LinearLayout without being attached to it, so its root gets layout params built for a
 * LinearLayout parent. Only CompetitionItem data is bound, both at construction and in bindData;
 * any other card item leaves the layout unbound.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.browser1042.handler400.R;

import unnamed.CardItem;
import unnamed.CompetitionItem;

public final class FootballCardView extends HomeItemView {
	private CardItemFootballLayout footballView;

	public FootballCardView(Context context, CardItem card_item) {
		super(context, card_item);
		footballView = ((CardItemFootballLayout) LayoutInflater.from(this.context).inflate(
				R.layout.homepage_card_item_football, new LinearLayout(this.context), false));
		if ((card_item instanceof CompetitionItem)) {
			footballView.bindItem((CompetitionItem) card_item);
		}
	}

	public final void setFootballListener(FootballCardItemListener football_listener) {
		footballView.setOnCardItemFootballListener(football_listener);
	}

	@Override
	public final void refresh() {
		footballView.applyTheme();
	}

	@Override
	public final View getView() {
		return footballView;
	}

	@Override
	public final void bindData() {
		if ((item instanceof CompetitionItem))
			footballView.bindItem((CompetitionItem) item);
	}
}
