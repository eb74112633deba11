package com.uc.browser.homepage.view;

import android.view.View;

/**
 * Click on an item view: hands the item and its URL to the item view's listener.
 */
final class CardClickListener implements View.OnClickListener {
	private HomeItemView owner;

	CardClickListener(HomeItemView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.listener != null && owner.item != null) {
			owner.listener.onItemSelected(owner.item, owner.item.getUrl());
		}
	}
}
