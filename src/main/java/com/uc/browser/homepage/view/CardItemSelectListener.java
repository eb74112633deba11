package com.uc.browser.homepage.view;

import unnamed.CardItem;

/**
 * Told when an item of a card is chosen; url is the address to open (for a search item, with
 * the query already filled in).
 */
public interface CardItemSelectListener {
	void onItemSelected(CardItem item, String url);
}
