package com.uc.browser.homepage.view;

import unnamed.Card;
import unnamed.CardItem;
import unnamed.CardRow;

/**
 * What the card list of the home page (CardLayout) asks of its controller.
 */
public interface CardEventListener {
	/** An item was tapped; url is the address to open. */
	void onCardAction(Card card, CardItem item, String url);

	/** The bottom "more" button: url is the card's more address. */
	void onCardRename(Card card, String url);

	/** The previous arrow. */
	void onCardClick(Card card);

	/** The next arrow. */
	void onCardDelete(Card card);

	/** "Top" in the card's menu: move the card to the front. */
	void onCardMove(Card card);

	/** "Delete" in the card's menu: hide the card. */
	void onCardHide(Card card);

	/** The refresh button: fetch the card's content again. */
	void onCardShow(Card card);

	/** A row reported a change (its item was paged or tapped). */
	void onCardUpdate(Card card, CardRow row);

	/** The "manage cards" entry. */
	void onMoreClick();
}
