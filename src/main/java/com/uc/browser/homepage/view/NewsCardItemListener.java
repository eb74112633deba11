package com.uc.browser.homepage.view;

import unnamed.CardItem;

/**
 * What the arrows and the body of a news item (CardItemNewsLayout) ask of the card that pages
 * through the items.
 */
public interface NewsCardItemListener {
	/** back true shows the previous item, false the next one. */
	void navigate(boolean back);

	void onItemClick(CardItem item);
}
