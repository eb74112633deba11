/*
 * Card is one settings entry (packet id 54) whose fields live in numbered slots of its
 * BaseSettings base, read and written by slot number. Rows are child entries in slot 11, wrapped
 * as CardRow when read. Slot 4 holds a bit word where 1 is marked, 2 is pinned and 4 is hidden,
 * and slot 7 holds type bits. hasContent and isSupported walk the rows to decide whether the card
 * can be shown.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;

public final class Card extends BaseSettings {
	
	public Card() {
		this("Card");
	}
	
	private Card(String entryName) {
		// Path taken by the no-argument constructor, which gives entry name "Card" and packet id
		// 54; the MessageNode constructor instead wraps an existing child node.
		super(entryName, 54);
	}
	
	public Card(MessageNode payload) {
		super(payload);
	}
	
	public final void setType(int i) {
		// Slot 7 is later read only bitwise by the hasTypeFlag methods, so the int acts as a set
		// of flags.
		setInt(7, "type", i);
	}
	
	public final void setId(int i) {
		setInt(1, "id", i);
	}
	
	public final int getId() {
		return getInt(1);
	}
	
	public final void setUpdate(int i) {
		setInt(8, "update", i);
	}
	
	public final int getUpdate() {
		return getInt(8);
	}
	
	public final void setTime(long j) {
		setLong(9, "time", j);
	}
	
	public final long getTime() {
		return getLong(9);
	}
	
	public final void setEtag(String s) {
		setString(5, "etag", s);
	}
	
	public final String getEtag() {
		return getString(5);
	}
	
	public final void setDescrip(String s) {
		setString(6, "descrip", s);
	}
	
	public final String getDescrip() {
		return getString(6);
	}
	
	public final void setMore(String s) {
		setString(10, "more", s);
	}
	
	public final String getMore() {
		return getString(10);
	}
	
	public final void setTitle(String t) {
		setString(2, "title", t);
	}
	
	public final String getTitle() {
		return getString(2);
	}
	
	public final void setUrl(String url) {
		setString(3, "url", url);
	}
	
	public final String getUrl() {
		return getString(3);
	}
	
	public final void setAttribute(int i) {
		// Overwrites the whole flag word in slot 4; the marked, pinned and hidden setters go
		// through the read-modify-write helpers below so other bits survive.
		setInt(4, "attribute", i);
	}
	
	public final void addRow(CardRow cr) {
		addChild(11, "rows", cr);
	}
	
	public final void addRows(ArrayList rows) {
		// A null or empty list adds nothing; each element is cast to CardRow, so any other element
		// type throws ClassCastException.
		if (rows != null && rows.size() > 0) {
			for (int index = 0; index < rows.size(); index++) {
				addRow((CardRow) rows.get(index));
			}
		}
	}
	
	public final ArrayList getRows() {
		// Builds a new list of new CardRow wrappers, one per child in slot 11 in child order, on
		// every call; it is empty when there are no rows.
		ArrayList rows = new ArrayList();
		int rowCount = getChildCount(11);
		for (int index = 0; index < rowCount; index++) {
			MessageNode item = (MessageNode) getChild(11, index);
			CardRow row = new CardRow(item);
			rows.add(row);
		}
		return rows;
	}
	
	public final int getRowCount() {
		return getChildCount(11);
	}
	
	public final void clearRows() {
		clearChildren(11);
	}
	
	private void addAttributeFlags(int flag) {
		// Sets bits without touching others: with attribute 4 (hidden) and flag 1 the stored value
		// becomes 5.
		setAttribute(flag | getInt(4));
	}
	
	private boolean hasAttributeFlags(int flag) {
		return (getInt(4) & flag) != 0;
	}
	
	private void clearAttributeFlags(int flag) {
		// Clears only the given bits: attribute 5 with flag 1 becomes 4.
		setAttribute((getInt(4) & ~flag));
	}
	
	public final boolean isMarked() {
		return hasAttributeFlags(1);
	}
	
	public final void setMarked(boolean marked) {
		if (marked) {
			addAttributeFlags(1);
		} else {
			clearAttributeFlags(1);
		}
	}
	
	//## 是否包含有效内容(至少有一行有效的Row)
	public final boolean hasContent() {
		// With no rows this returns false without building the row list; otherwise it is true as
		// soon as one row's isValid holds.
		boolean valid = (getChildCount(11) > 0);
		if (valid) {
			valid = false;
			Iterator i = getRows().iterator();
			while (i.hasNext()) {
				CardRow o = (CardRow) i.next();
				if (o.isValid()) {
					valid = true;
					break;
				}
			}
		}
		return valid;
	}
	
	//## 是否被当前系统支持
	public final boolean isSupported() {
		boolean isValid = true;
		// Only devices below API 14 are checked: there, a card that has at least one valid row and
		// any row of type 15 is unsupported; on newer devices every card is supported.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (hasContent()) {
				Iterator i = getRows().iterator();
				while (i.hasNext()) {
					CardRow row = (CardRow) i.next();
					if (row.getType() == 15) {
						isValid = false;
						break;
					}
				}
			}
		}
		return isValid;
	}
	
	public final boolean hasTypeFlag1() {
		// Each test reads one bit of slot 7; with type 5, hasTypeFlag1 and hasTypeFlag4 are true
		// and hasTypeFlag8 is false.
		return (getInt(7) & 1) > 0;
	}
	
	public final boolean hasTypeFlag4() {
		return (getInt(7) & 4) > 0;
	}
	
	public final boolean hasTypeFlag8() {
		return (getInt(7) & 8) > 0;
	}
	
	public final boolean isPinned() {
		return hasAttributeFlags(2);
	}
	
	public final void setPinned(boolean pinned) {
		if (pinned) {
			addAttributeFlags(2);
		} else {
			clearAttributeFlags(2);
		}
	}
	
	public final boolean isHidden() {
		return hasAttributeFlags(4);
	}
	
	public final void setHidden(boolean hidden) {
		if (hidden) {
			addAttributeFlags(4);
		} else {
			clearAttributeFlags(4);
		}
	}
	
	/**
	 * True when the card names a "more" link (slot 10).
	 */
	public final boolean hasMoreSection() {
		String more = getMore();
		// Both null and an empty string count as no section.
		return more != null && more.length() > 0;
	}
}
