/*
 * Receives item selections and card clicks from a widget card.
 */
package com.uc.browser.homepage.view;

import unnamed.CardItem;
import unnamed.CardRow;

public interface WidgetListener {
	void onItemSelected(CardItem item, String s);

	void onCardClick(CardRow row);
}
