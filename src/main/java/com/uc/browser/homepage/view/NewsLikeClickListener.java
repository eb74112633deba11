package com.uc.browser.homepage.view;

import android.view.View;

/**
 * Click on the left arrow of a news item: the card shows the previous item.
 */
final class NewsLikeClickListener implements View.OnClickListener {
	private CardItemNewsLayout owner;

	NewsLikeClickListener(CardItemNewsLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.listener != null) {
			owner.listener.navigate(true);
		}
	}
}
