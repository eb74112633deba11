package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.browser1042.handler400.R;

import unnamed.CardItem;
import unnamed.NewsItem;

/**
 * Wraps an inflated CardItemNewsLayout: one news item with arrows to page through the row.
 */
public final class NewsCardView extends HomeItemView {
	private CardItemNewsLayout newsView;

	public NewsCardView(Context context, CardItem item) {
		super(context, item);
		newsView = (CardItemNewsLayout) LayoutInflater.from(this.context).inflate(
				R.layout.homepage_card_item_news, new LinearLayout(this.context), false);
		bindData();
	}

	public final void setNewsListener(NewsCardItemListener listener) {
		newsView.setOnCardItemNewsListener(listener);
	}

	/** time: seconds since the epoch, as text. */
	public final void setTime(String time) {
		newsView.setTime(time);
	}

	@Override
	public final void bindData() {
		// An item that is not a NewsItem leaves the view as it was.
		if (item instanceof NewsItem) {
			newsView.bindCard((NewsItem) item);
		}
	}

	@Override
	public final void refresh() {
		newsView.updateTheme();
	}

	@Override
	public final View getView() {
		return newsView;
	}
}
