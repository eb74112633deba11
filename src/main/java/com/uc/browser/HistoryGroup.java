/*
 * Holds an ordered list of history items built from integer ids, tagged with a type stored as a
 * byte. Position lookups return -1 when the index is out of range, and indexOfItem scans for an
 * id.
 */
package com.uc.browser;

import java.util.ArrayList;

public final class HistoryGroup
{
	ArrayList items = new ArrayList();;
	private byte type;
	HistoryGroup(int i)
	{
		// The cast keeps only the low 8 bits, so a type of 300 would be read back as 44.
		type = (byte) i;
	}
	/**
	 * Always returns false; the get call only throws IndexOutOfBoundsException when i is out of
	 * range.
	 */
	public final boolean isItemFlagged(int i)
	{
		items.get(i);
		return false;
	}
	public final int getItemCount()
	{
		return items.size();
	}
	public final int getType()
	{
		return type;
	}
	public final void removeItem(int i)
	{
		if (i>=0&&i<items.size())
			items.remove(i);
	}
	public final void addItems(ArrayList list)
	{
		// The list must hold only Integer values, or the loop throws ClassCastException.
		for (Integer i : (ArrayList<Integer>) list)
		{
			HistoryItem item = new HistoryItem(i);
			items.add(item);
		}
	}
	public final void addDefaultItem()
	{
		HistoryItem item = new HistoryItem(1);
		items.add(item);
	}
	public final int indexOfItem(int i)
	{
		for (int index = 0; index < items.size(); index++)
			if (((HistoryItem) items.get(index)).getId() == i)
				return index;
		return -1;
	}
	public final int getItemId(int i)
	{
		return i >= 0 && i < items.size() ? ((HistoryItem) items.get(i)).getId() : -1;
	}
}
