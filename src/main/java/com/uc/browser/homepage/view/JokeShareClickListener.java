package com.uc.browser.homepage.view;

import android.view.View;

/**
 * Click on the body of a joke item: the card opens the item.
 */
final class JokeShareClickListener implements View.OnClickListener {
	private CardItemJokeLayout owner;

	JokeShareClickListener(CardItemJokeLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.listener != null) {
			owner.listener.onItemClick(owner.item);
		}
	}
}
