/*
 * Card panel that shows each widget card in a CommonCardLayout and forwards card actions to a
 * CardEventListener2. The base constructor builds the widget cards, then this constructor fills
 * the layout; setCard in the base calls rebuildCardLayout again. Pin and share also tell the
 * widget cards of a visibility change before forwarding.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.Card;
import unnamed.CardCache;
import unnamed.CardRow;

public final class CardWidgetPanel extends CardPanelBase implements CardActionListener {
	private CommonCardLayout cardLayout;

	@Override
	protected final List buildCards(Card card) {
		ArrayList rows = card.getRows();
		ArrayList cards = new ArrayList();
		for (CardRow row : (ArrayList<CardRow>) rows) {
			// Invalid rows are skipped, as are rows whose widget card is null or makes no view;
			// createView runs once here as a check and again when the layout is filled.
			if (row.isValid()) {
				WidgetCard widgetCard = com.google.android.gcm.AppUtils.createCardView(context, row);
				if (widgetCard != null && widgetCard.createView() != null) {
					widgetCard.setListener(this);
					cards.add(widgetCard);
				}
			}
		}
		return cards;
	}

	public CardWidgetPanel(Context context, Card card) {
		super(context, card);
		// Runs after the base constructor has built items, and leaves cardLayout non-null, which
		// clearCards relies on.
		rebuildCardLayout();
	}

	@Override
	public final void setListener(CardPanelListener listener) {
		// Any other listener, null included, is ignored and the previous one kept, so the listener
		// cannot be cleared here.
		if (listener instanceof CardEventListener2) {
			this.listener = listener;
		}
	}

	@Override
	public final void setTopViewEnabled(boolean enabled) {
		super.setTopViewEnabled(enabled);
		if (cardLayout != null) {
			// The layout's top view flag is set to the opposite of the panel's flag.
			cardLayout.setTopViewEnable(!enabled);
		}
	}

	public final void clearCards() {
		cardLayout.clearContent();
	}

	@Override
	public final View getCardView() {
		return cardLayout;
	}

	@Override
	public final void rebuildCardLayout() {
		// The layout is created once with the first card; later rebuilds clear and refill it and
		// pass the current card through setCardData.
		if (cardLayout == null) {
			cardLayout = new CommonCardLayout(context, card);
			cardLayout.setOnCardLayoutListener(this);
		}
		cardLayout.clearContent();
		// Content is added only under the same conditions the base constructor used to build
		// items, so a card without content or a clean cache leaves the layout empty.
		if (card != null && card.hasContent() && CardCache.getInstance().isDirty() && items != null) {
			for (WidgetCard widgetCard : (List<WidgetCard>) items) {
				cardLayout.addContentView(widgetCard.createView());
			}
		}
		cardLayout.setCardData(card);
	}

	@Override
	public final void onCardClick(CardRow row) {
		if (listener != null) {
			listener.onCardClick(card, row);
		}
	}

	@Override
	public final void onThemeChanged() {
		// The card layout and each widget card listen for theme changes themselves.
	}

	@Override
	public final void onOpen(Card card) {
		if (listener != null && listener instanceof CardEventListener2) {
			((CardEventListener2) listener).onOpen(card);
		}
	}

	@Override
	public final void onMore(Card card) {
		if (listener != null && listener instanceof CardEventListener2) {
			((CardEventListener2) listener).onMore(card);
		}
	}

	@Override
	public final void onRemove(Card card) {
		if (listener != null && listener instanceof CardEventListener2) {
			((CardEventListener2) listener).onRemove(card);
		}
	}

	@Override
	public final void onReload(Card card) {
		if (listener != null && listener instanceof CardEventListener2) {
			((CardEventListener2) listener).onReload(card);
		}
	}

	@Override
	public final void onPin(Card card) {
		// Pin reports the cards as hidden and share reports them as visible before the listener
		// runs.
		notifyVisibilityChanged(false);
		if (listener != null && listener instanceof CardEventListener2) {
			((CardEventListener2) listener).onPin(card);
		}
	}

	@Override
	public final void onShare(Card card) {
		notifyVisibilityChanged(true);
		if (listener != null && listener instanceof CardEventListener2) {
			((CardEventListener2) listener).onShare(card);
		}
	}
}
