/*
 * CardList is the entry that CardCache persists (packet id 56): its cards are children in slot 1,
 * maxshow is in slot 2, and slot 3 holds a bit word whose bit 1 means enabled. The readers wrap
 * each child node as a new Card, and the lookups compare cards by id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class CardList extends BaseSettings {
	
	public CardList() {
		this("CardList");
	}
	
	private CardList(String entryName) {
		super(entryName, 56);
	}
	
	public final void addCard(Card card) {
		addChild(1, "cards", card);
	}
	
	public final void insertCard(Card card, int position) {
		insertChild(1, "cards", card, position);
	}
	
	public final ArrayList getCards() {
		// A new list of new Card wrappers is built on every call, in child order.
		ArrayList cards = new ArrayList();
		int cardCount = getChildCount(1);
		for (int index = 0; index < cardCount; index++) {
			MessageNode item = (MessageNode) getChild(1, index);
			Card card = new Card(item);
			cards.add(card);
		}
		return cards;
	}
	
	//## 返回本地有效的cards(过滤当前本地无法解析支持的数据)
	public final ArrayList getPlayableCards() {
		// Same walk as getCards, but it keeps only the cards whose isSupported holds, which on
		// older API levels drops cards with type-15 rows.
		ArrayList playableCards = new ArrayList();
		int cardCount = getChildCount(1);
		for (int index = 0; index < cardCount; index++) {
			MessageNode item = (MessageNode) getChild(1, index);
			Card card = new Card(item);
			if (card.isSupported()) {
				playableCards.add(card);
			}
		}
		return playableCards;
	}
	
	public final int getCardCount() {
		return getChildCount(1);
	}
	
	//## 返回未标记的卡片数
	public final int countUnmarked() {
		// Counts the cards whose isMarked is false; syncCards uses this to cap how many new cards
		// it unmarks.
		ArrayList unmarkedCards = new ArrayList();
		Iterator i = getCards().iterator();
		while (i.hasNext()) {
			Card card = (Card) i.next();
			if (!card.isMarked()) {
				unmarkedCards.add(card);
			}
		}
		return unmarkedCards.size();
	}

	//## 查找特定card所在索引
	public final int indexOfCard(Card card) {
		// Cards are matched by id, and a null card, an empty list and no match all return -1.
		if (card == null) {
			return -1;
		}
		ArrayList cards = getCards();
		if (cards.isEmpty()) {
			return -1;
		}
		int max = cards.size();
		for (int index = 0; index < max; index++) {
			if (((Card) cards.get(index)).getId() == card.getId()) {
				return index;
			}
		}
		return -1;
	}
	
	//## 从列表中移除某张卡片
	public final void putCard(Card card) {
		removeChild(1, card);
	}

	/**
	 * 替换某张卡片的内容(通过oldCard找到旧卡片，然后将它替换为newCard)
	 */
	public final void replaceCard(Card oldCard, Card newCard) {
		replaceChild(1, oldCard, newCard);
	}
	
	public final void setMaxShow(int maxShow) {
		setInt(2, "maxshow", maxShow);
	}
	
	public final int getMaxShow() {
		// Returns -1 while slot 2 is unset, which syncCards takes as the cue to compute and store
		// a value.
		return getIntOrDefault(2, -1);
	}
	
	private void setAttribute(int attribute) {
		setInt(3, "attribute", attribute);
	}
	
	public final boolean isEnabled() {
		return (getInt(3) & 1) != 0;
	}
	
	public final void setEnabled(boolean enabled) {
		// Only bit 1 of slot 3 changes; other attribute bits are kept.
		if (enabled) {
			setAttribute(getInt(3) | 1);
		} else {
			setAttribute(getInt(3) & ~1);
		}
	}
}
