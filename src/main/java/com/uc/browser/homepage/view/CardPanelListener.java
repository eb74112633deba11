/*
 * Receives item selections and card clicks from a panel, each tagged with the panel's card.
 */
package com.uc.browser.homepage.view;

import unnamed.Card;
import unnamed.CardItem;
import unnamed.CardRow;

public interface CardPanelListener {
	void onItemSelected(Card card, CardItem item, String s);

	void onCardClick(Card card, CardRow row);
}
