package com.uc.browser.homepage.view;

import android.view.View;

/**
 * Click on the left arrow of a joke item: the card shows the previous item.
 */
final class JokeLikeClickListener implements View.OnClickListener {
	private CardItemJokeLayout owner;

	JokeLikeClickListener(CardItemJokeLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.listener != null) {
			owner.listener.navigate(true);
		}
	}
}
