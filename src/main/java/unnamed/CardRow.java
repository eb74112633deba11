/*
 * CardRow is one row of a card (packet id 57): slot 1 holds its type, slot 2 holds its item
 * children, and slots 3 and 4 hold stats and timestamp strings. The row type decides which
 * CardItem subclass wraps each item, how many columns the row reports, and how many items it needs
 * to count as valid. Card.hasContent relies on isValid, and Card.isSupported looks for type 15.
 */
package unnamed;

import java.util.ArrayList;

public final class CardRow extends BaseSettings {
	
	public CardRow() {
		this("CardRow");
	}
	
	private CardRow(String entryName) {
		super(entryName, 57);
	}
	
	public CardRow(MessageNode payload) {
		super(payload);
	}
	
	public final void setType(int type) {
		setInt(1, "type", type);
	}
	
	public final int getType() {
		return getInt(1);
	}
	
	public final void addItem(CardItem item) {
		addChild(2, "items", item);
	}
	
	public final ArrayList getItems() {
		ArrayList items = new ArrayList();
		int itemCount = getChildCount(2);
		for (int index = 0; index < itemCount; index++) {
			MessageNode element = (MessageNode) getChild(2, index);
			CardItem cardItem;
			// The wrapper depends on the row type: 8 and 13 give CompetitionItem, 14 ContentItem,
			// 15 JokeItem, 16 NewsItem, and any other type the plain CardItem.
			switch (getInt(1)) {
				case 8:
				case 13:
					cardItem = new CompetitionItem(element);
					break;
				case 14:
					cardItem = new ContentItem(element);
					break;
				case 15:
					cardItem = new JokeItem(element);
					break;
				case 16:
					cardItem = new NewsItem(element);
					break;
				default:
					cardItem = new CardItem(element);
					break;
			}
			items.add(cardItem);
		}
		return items;
	}
	
	public final int getItemCount() {
		return getChildCount(2);
	}
	
	public final void setStats(String stats) {
		setString(3, "stats", stats);
	}
	
	public final String getStats() {
		return getString(3);
	}
	
	public final void setTimestamp(String timestamp) {
		setString(4, "timestamp", timestamp);
	}
	
	public final String getTimestamp() {
		return getString(4);
	}
	
	public final int getColumnCount() {
		int count = getChildCount(2);
		int columnCount;
		// Types 1 to 4 report a fixed column count whatever the item count, so a type-3 row gives
		// 3 with 5 items and also with 1 item. Every other type returns the item count.
		switch (getInt(1)) {
			case 0:
			case 5:
			case 6:
			case 7:
			case 9:
			case 10:
			case 11:
				columnCount = count;
				break;
			case 1:
				columnCount = 1;
				break;
			case 2:
				columnCount = 2;
				break;
			case 3:
				columnCount = 3;
				break;
			case 4:
				columnCount = 4;
				break;
			case 8:
			case 13:
				columnCount = count;
				break;
			default:
				columnCount = count;
				break;
		}
		return columnCount;
	}

	//## 是否是有效的Row
	public final boolean isValid() {
		// A row without data is never valid. Type 1 needs at least one item, type 2 two, type 3
		// three, and types 4 and 12 four. Types 8 and 10 are valid even with no items, and all
		// other types need at least one.
		boolean isValid = hasData();
		if (isValid) {
			isValid=false;
			switch (getInt(1)) {
				case 1:
					if (getChildCount(2) > 0) {
						isValid = true;
					}
					break;
				case 2:
					if (getChildCount(2) >= 2) {
						isValid = true;
					}
					break;
				case 3:
					if (getChildCount(2) >= 3) {
						isValid = true;
					}
					break;
				case 4:
					if (getChildCount(2) >= 4) {
						isValid = true;
					}
					break;
				case 8:
					// 赛事
					isValid = true;
					break;
				case 10:
					isValid = true;
					break;
				case 12:
					if (getChildCount(2) >= 4) {
						isValid = true;
					}
					break;
				case 14:
					// 内容
					if (getChildCount(2) > 0) {
						isValid = true;
					}
					break;
				case 15:
					// 笑话
					if (getChildCount(2) > 0) {
						isValid = true;
						break;
					}
					break;
				default:
					if (getChildCount(2) > 0) {
						isValid = true;
					}
					break;
			}
		}
		return isValid;
	}
	
	public final boolean isSpecial() {
		// Only type 10 counts as special, and isValid accepts that type even with no items.
		return getInt(1) == 10;
	}

	/** The row has been filled (its type at least). */
	public final boolean isReady() {
		return hasData();
	}

	/** A valid row, which gets a card view. */
	public final boolean isActive() {
		return isValid();
	}
}
