/*
 * Base for a panel that turns a card's rows into WidgetCard views and relays their item
 * selections, tagged with the card, to a CardPanelListener. The constructor builds the first cards
 * through the subclass's buildCards, setCard later swaps in a new card while reusing widget cards
 * whose row type matches, and rebuildCardLayout puts the result on screen. The panel registers as
 * a theme listener on creation and stays registered until releaseItems.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.Card;
import unnamed.CardCache;
import unnamed.CardItem;
import unnamed.CardRow;
import unnamed.ThemeListener;
import unnamed.ThemeManager;

public abstract class CardPanelBase implements WidgetListener, ThemeListener {
	protected Context context;
	protected Card card;
	protected List items;
	protected CardPanelListener listener;
	private boolean topViewEnabled;

	protected abstract List buildCards(Card card);

	public CardPanelBase(Context context, Card card) {
		this.context = context;
		this.card = card;
		ThemeManager.getInstance().addListener(this);
		// buildCards runs inside this constructor, before the subclass's own constructor body;
		// with a null or empty card, or a cache that is not dirty, items stays null.
		if (this.card != null && this.card.hasContent() && CardCache.getInstance().isDirty()) {
			items = buildCards(card);
		}
	}

	public final Card getCard() {
		return card;
	}

	/**
	 * Releases every card and unregisters the theme listener, but items still holds the released
	 * cards afterwards.
	 */
	public final void releaseItems() {
		ThemeManager.getInstance().removeListener(this);
		if (items != null) {
			for (WidgetCard widgetCard : (List<WidgetCard>) items) {
				widgetCard.release();
			}
		}
	}

	public final void notifyVisibilityChanged(boolean visible) {
		if (items != null) {
			for (WidgetCard widgetCard : (List<WidgetCard>) items) {
				widgetCard.onVisibilityChanged(visible);
			}
		}
	}

	public void setTopViewEnabled(boolean enabled) {
		topViewEnabled = enabled;
	}

	public final boolean isTopViewEnabled() {
		return topViewEnabled;
	}

	public final void setCard(Card newCard) {
		this.card = newCard;
		if (this.card != null) {
			ArrayList newItems = new ArrayList();
			// Inactive rows get no widget card, so an old card of that type is released below.
			for (CardRow row : (ArrayList<CardRow>) this.card.getRows()) {
				if (row.isActive()) {
					// A matched card is taken out of the old list so that the loop below releases
					// only cards no new row claimed; if two rows share a type, the second gets a
					// new card unless the old list held two of that type.
					WidgetCard widgetCard = findWidgetCard(items, row.getType());
					if (widgetCard == null) {
						widgetCard = com.google.android.gcm.AppUtils.createCardView(context, row);
						widgetCard.setListener(this);
					} else {
						items.remove(widgetCard);
						widgetCard.updateData(row);
					}
					newItems.add(widgetCard);
				}
			}
			if (items != null && !items.isEmpty()) {
				for (WidgetCard widgetCard : (List<WidgetCard>) items) {
					widgetCard.release();
				}
				items.clear();
			}
			items = newItems;
			rebuildCardLayout();
		}
	}

	/**
	 * Returns the first card whose row has the given type, or null for a null list, no match, or
	 * cards without data.
	 */
	private static WidgetCard findWidgetCard(List list, int type) {
		WidgetCard widgetCard = null;
		if (list != null) {
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				widgetCard = (WidgetCard) iterator.next();
				CardRow row = widgetCard.getData();
				if (row != null) {
					if (row.getType() == type) {
						return widgetCard;
					}
				}
			}
			widgetCard = null;
		}
		return widgetCard;
	}

	public abstract View getCardView();

	public abstract void rebuildCardLayout();

	public void setListener(CardPanelListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onItemSelected(CardItem item, String s) {
		if (listener != null) {
			listener.onItemSelected(card, item, s);
		}
	}
}
