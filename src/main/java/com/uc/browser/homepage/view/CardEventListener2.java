/*
 * Adds per-card actions to CardPanelListener; CardWidgetPanel forwards them only to listeners of
 * this type.
 */
package com.uc.browser.homepage.view;

import unnamed.Card;

public interface CardEventListener2 extends CardPanelListener {
	void onOpen(Card card);

	void onPin(Card card);

	void onShare(Card card);

	void onMore(Card card);

	void onRemove(Card card);

	void onReload(Card card);
}
