package com.uc.browser.homepage.view;

import android.view.View;

/**
 * Click on the body of a news item: the card opens the item.
 */
final class NewsShareClickListener implements View.OnClickListener {
	private CardItemNewsLayout owner;

	NewsShareClickListener(CardItemNewsLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.listener != null) {
			owner.listener.onItemClick(owner.card);
		}
	}
}
