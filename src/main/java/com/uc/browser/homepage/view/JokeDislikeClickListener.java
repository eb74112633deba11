package com.uc.browser.homepage.view;

import android.view.View;

/**
 * Click on the right arrow of a joke item: the card shows the next item.
 */
final class JokeDislikeClickListener implements View.OnClickListener {
	private CardItemJokeLayout owner;

	JokeDislikeClickListener(CardItemJokeLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.listener != null) {
			owner.listener.navigate(false);
		}
	}
}
