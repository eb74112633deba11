package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardItem;
import unnamed.CardRow;
import unnamed.CompetitionItem;
import unnamed.ThemeManager;

/**
 * A competition row (8 cricket, 13 football): one match at a time with the row's dots under it.
 * The arrows step through the matches, wrapping; a tap on the match opens its address. A cricket
 * match of race type 0 is still to be played and shows the forecast card, any other its scores.
 * The row starts at its match marked default (1), else at the first.
 */
public final class CompetitionCardLayout extends WidgetCard implements FootballCardItemListener {
	private LinearLayout container;
	private FrameLayout cardFrame;
	private SplashIndexView indexView;
	private HomeItemView cardView;

	public CompetitionCardLayout(Context context, CardRow row) {
		super(context, row);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		cardFrame = new FrameLayout(context);
		container.addView(cardFrame, new LinearLayout.LayoutParams(-1, -2));
		indexView = new SplashIndexView(context);
		indexView.setGravity(Gravity.CENTER_HORIZONTAL);
		container.addView(indexView, new LinearLayout.LayoutParams(-1, -2));
		updateData(row);
	}

	@Override
	public final void updateData(CardRow row) {
		data = row;
		ArrayList matches = row.getItems();
		int first = 0;
		for (int i = 0; i < matches.size(); i++) {
			if (((CompetitionItem) matches.get(i)).getDefault() == 1) {
				first = i;
				break;
			}
		}
		indexView.setPageInfo(matches.size(), first);
		showMatch(first);
	}

	private void showMatch(int index) {
		ArrayList matches = data.getItems();
		if (index < 0 || index >= matches.size()) {
			return;
		}
		CompetitionItem match = (CompetitionItem) matches.get(index);
		if (cardView != null) {
			cardView.onRecycle();
		}
		if (data.getType() == 13) {
			FootballCardView football = new FootballCardView(context, match);
			football.setFootballListener(this);
			cardView = football;
		} else if (match.getRaceType() == 0) {
			CricketForecastCardView forecast = new CricketForecastCardView(context, match);
			forecast.setArrowListener(this);
			cardView = forecast;
		} else {
			CricketScoreCardView score = new CricketScoreCardView(context, match);
			score.setArrowListener(this);
			cardView = score;
		}
		cardView.setItemListener(this);
		cardFrame.removeAllViews();
		cardFrame.addView(cardView.getView(), new FrameLayout.LayoutParams(-1, -2));
	}

	/**
	 * An arrow: a cricket card's right arrow sends true, the football card's previous arrow sends
	 * true.
	 */
	@Override
	public final void setExpanded(boolean flag) {
		boolean forward = data.getType() == 13 ? !flag : flag;
		showMatch(indexView.nextIndex(forward));
		indexView.updateIndicators();
		if (listener != null) {
			listener.onCardClick(data);
		}
	}

	/** A tap on the football match. */
	@Override
	public final void setFootballData(CardItem match) {
		onItemSelected(match, match.getUrl());
	}

	@Override
	public final void release() {
		if (cardView != null) {
			cardView.onRecycle();
		}
		ThemeManager.getInstance().removeListener(indexView);
		super.release();
	}

	@Override
	protected final List createItems(CardRow row) {
		return null;
	}

	@Override
	public final View createView() {
		return container;
	}

	@Override
	public final void refresh() {
		indexView.refresh();
	}
}
