package com.uc.browser.homepage.view;

import android.view.View;

/**
 * Click on the "manage cards" entry under the cards: tells the card listener.
 */
final class CardLayoutMoreClickListener implements View.OnClickListener {
	private CardLayout owner;

	CardLayoutMoreClickListener(CardLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.listener != null) {
			owner.listener.onMoreClick();
		}
	}
}
