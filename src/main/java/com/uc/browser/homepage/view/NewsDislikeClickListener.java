package com.uc.browser.homepage.view;

import android.view.View;

/**
 * Click on the right arrow of a news item: the card shows the next item.
 */
final class NewsDislikeClickListener implements View.OnClickListener {
	private CardItemNewsLayout owner;

	NewsDislikeClickListener(CardItemNewsLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.listener != null) {
			owner.listener.navigate(false);
		}
	}
}
