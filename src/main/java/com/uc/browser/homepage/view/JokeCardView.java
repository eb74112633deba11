package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.browser1042.handler400.R;

import unnamed.CardItem;
import unnamed.JokeItem;

/**
 * Wraps an inflated CardItemJokeLayout: one joke (text, image or "more" link) with arrows to page
 * through the row.
 */
public final class JokeCardView extends HomeItemView {
	private CardItemJokeLayout jokeView;

	public JokeCardView(Context context, CardItem item) {
		super(context, item);
		jokeView = (CardItemJokeLayout) LayoutInflater.from(this.context).inflate(
				R.layout.homepage_card_item_joke, new LinearLayout(this.context), false);
		bindData();
	}

	public final void setJokeListener(JokeCardItemListener listener) {
		jokeView.setOnCardItemJokeListener(listener);
	}

	/** Enables the arrows for the position index of size items. */
	public final void setItemIndex(int index, int size) {
		jokeView.setItemIndex(index, size);
	}

	@Override
	public final void bindData() {
		// An item that is not a JokeItem leaves the view as it was.
		if (item instanceof JokeItem) {
			jokeView.bindItem((JokeItem) item);
		}
	}

	@Override
	public final void refresh() {
		jokeView.applyTheme();
	}

	@Override
	public final View getView() {
		return jokeView;
	}
}
