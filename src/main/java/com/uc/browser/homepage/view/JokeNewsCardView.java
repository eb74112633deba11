package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.browser1042.handler400.R;

import unnamed.CardItem;
import unnamed.ContentItem;

/**
 * Wraps an inflated CardItemJokeNewsLayout: one content item (title, image, text, time); a tap
 * opens the item.
 */
public final class JokeNewsCardView extends HomeItemView {
	private CardItemJokeNewsLayout contentView;

	public JokeNewsCardView(Context context, CardItem item) {
		super(context, item);
		contentView = (CardItemJokeNewsLayout) LayoutInflater.from(this.context).inflate(
				R.layout.homepage_card_item_joke_news, new LinearLayout(this.context), false);
		contentView.setOnClickListener(new CardClickListener(this));
		bindData();
	}

	@Override
	public final void bindData() {
		// An item that is not a ContentItem leaves the view as it was.
		if (item instanceof ContentItem) {
			contentView.bindItem((ContentItem) item);
		}
	}

	@Override
	public final void refresh() {
		contentView.applyTheme();
	}

	@Override
	public final View getView() {
		return contentView;
	}
}
