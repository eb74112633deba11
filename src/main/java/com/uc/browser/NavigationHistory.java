/*
 * Keeps browsing history as a list of HistoryGroup objects, each holding item ids, with a cursor
 * made of a group index and an item index, where -1 means no position. Most public methods first
 * call clampGroupIndex and clampItemIndex to pull a stale cursor back into range before they read
 * or change anything, and all of them synchronize on the instance. addNewGroup appends a type-0
 * group with one default item and moves the cursor onto it. updateGroup prunes groups of one type
 * against a fresh id list and then extends the current group or appends a new one, while
 * trimToCurrent and keepOnlyCurrentGroup discard the history beyond or around the cursor.
 */
package com.uc.browser;

import java.util.ArrayList;

/**
 * 
 * ClassName: NavigationHistory 
 * Function: purpose:two level tree-like structure used for manage history
 *
 */
public class NavigationHistory
{
	/**
	 * Holds true when assertions are disabled, so the group-index check in removeItem only throws
	 * when assertions are enabled.
	 */
	private static boolean assertionsDisabled = !NavigationHistory.class.desiredAssertionStatus();
	private int groupIndex;
	private ArrayList groups;
	private int itemIndex;

	public NavigationHistory()
	{
		groups = new ArrayList();
		// Both indices start at -1 for an empty history, so reads return -1 or false until
		// addNewGroup puts the cursor on a group.
		itemIndex = -1;
		groupIndex = -1;
	}

	public final synchronized boolean hasPrevItem()
	{
		boolean flag = false;
		// Only looks within the current group; stepping back across groups goes through prevGroup.
		if (itemIndex > 0)
			flag = true;
		return flag;
	}

	public final synchronized boolean hasNextItem()
	{
		boolean flag = false;
		boolean flag1;
		// clampGroupIndex can change the cursor, since a groupIndex of 5 with 3 groups is reset to
		// 0, and it then reports no next item even though the index is now valid.
		if (clampGroupIndex() || groupIndex < 0)
			flag1 = false;
		else
		if (clampItemIndex() || groupIndex < 0)
		{
			flag1 = false;
		} else
		{
			flag1 = false;
			try
			{
				// With 3 items, an itemIndex of 1 gives true and an itemIndex of 2, the last item,
				// gives false.
				if (itemIndex >= 0 && itemIndex < ((HistoryGroup)groups.get(groupIndex)).getItemCount() - 1)
					flag1 = true;
			}
			catch (Exception _ex)
			{
				flag1 = flag;
			}
		}
		return flag1;
	}

	public final synchronized void prevItem()
	{
		if (hasPrevItem())
			itemIndex = itemIndex - 1;
	}

	public final synchronized void nextItem()
	{
		if (hasNextItem())
			itemIndex = itemIndex + 1;
	}

	public final synchronized void setItemIndex(int i)
	{
		// An out-of-range i is ignored and the cursor keeps its position.
		if (!clampGroupIndex() && groupIndex >= 0)
			if (i >= 0 && i < getCurrentGroup().getItemCount())
				itemIndex = i;
	}

	/**
	 * Removes by position in the current group, pulls itemIndex back onto the new last item if it
	 * has passed the end, and drops the group and steps groupIndex back when the group becomes
	 * empty.
	 */
	private synchronized void removeItem(int i)
	{
		if (clampGroupIndex() || groupIndex < 0) {
		} else
		if (clampItemIndex() || itemIndex < 0)
		{
		} else
		{
			HistoryGroup group = getCurrentGroup();
			group.removeItem(i);
			if (itemIndex >= group.getItemCount())
				itemIndex = group.getItemCount() - 1;
			if (group.getItemCount() == 0)
			{
				groups.remove(group);
				groupIndex = groupIndex - 1;
				if (!assertionsDisabled && groupIndex < 0)
					throw new AssertionError();
			}
		}
	}

	public final synchronized boolean hasPrevGroup()
	{
		boolean flag = false;
		if (groupIndex > 0)
			flag = true;
		return flag;
	}

	public final synchronized boolean hasNextGroup()
	{
		boolean flag = (groupIndex >= 0) && (groupIndex < groups.size() - 1);
		return flag;
	}

	public final synchronized void prevGroup()
	{
		if (hasPrevGroup())
		{
			try
			{
				groupIndex = groupIndex - 1;
				// prevGroup lands on the last item of the earlier group, while nextGroup lands on
				// the first item of the later group.
				itemIndex = ((HistoryGroup)groups.get(groupIndex)).getItemCount() - 1;
			}
			catch (Exception _ex) { }
		}
	}

	public final synchronized void nextGroup()
	{
		if (hasNextGroup())
		{
			groupIndex = groupIndex + 1;
			itemIndex = 0;
		}
	}

	private synchronized int getItemIndex()
	{
		return itemIndex;
	}

	private synchronized void setGroupIndex(int i)
	{
		// Does no bounds check; the callers pass 0, 1 or an index they have already tested against
		// the group count.
		groupIndex = i;
		itemIndex = 0;
	}

	public final synchronized int getGroupType()
	{
		// Returns -1 when there is no valid group and 0 if reading the group's type throws.
		int i = -1;
		if (clampGroupIndex() || groupIndex < 0);
		else
		{
			i = 0;
			try
			{
				i = ((HistoryGroup)groups.get(groupIndex)).getType();
			}
			catch (Exception _ex) { }
		}
		return i;
	}

	public final synchronized int getItemId()
	{
		int i = -1;
		try
		{
			if (!clampGroupIndex() && groupIndex >= 0 && !clampItemIndex() && itemIndex >= 0)
				i = ((HistoryGroup)groups.get(groupIndex)).getItemId(itemIndex);
		}
		catch (Exception _ex)
		{
			// Returns 0 if the lookup throws, unlike the -1 returned when there is no position.
			i = 0;
		}
		return i;
	}

	public final synchronized boolean isItemFlagged()
	{
		boolean flag = false;
		if (clampGroupIndex() || groupIndex < 0) {
		} else
		if (clampItemIndex() || itemIndex < 0)
		{
		} else
		{
			flag = false;
			try
			{
				flag = ((HistoryGroup)groups.get(groupIndex)).isItemFlagged(itemIndex);
			}
			catch (Exception _ex) { }
		}
		return flag;
	}

	public final synchronized HistoryGroup getCurrentGroup()
	{
		HistoryGroup historygroup = null;
		if (clampGroupIndex() || groupIndex < 0);
		else
		{
			historygroup = null;
			try
			{
				historygroup = (HistoryGroup)groups.get(groupIndex);
			}
			catch (Exception _ex) { }
		}
		return historygroup;
	}

	private synchronized void addGroup(HistoryGroup group)
	{
		groups.add(group);
	}

	public final synchronized void trimToCurrent()
	{
		// Drops the groups after the current one from the end, then drops the items after the
		// cursor; for groups [A,B,C] with the cursor on item 1 of 4 in A, it removes C, then B,
		// then items 3 and 2.
		for (; hasNextGroup(); groups.remove(groups.size() - 1));
		for (; hasNextItem(); removeItem(getCurrentGroup().getItemCount() - 1));
	}

	public final synchronized void keepOnlyCurrentGroup()
	{
		if (clampGroupIndex() || groupIndex < 0) {
		} else
		{
			// The loop runs size-1 times while index walks down from the last group, so group 0 is
			// never removed. The current group is trimmed to its cursor item if it is not type 0,
			// and every other group is removed. For groups [G0,G1,G2] with the cursor on type-1
			// group G2, G2 keeps one item, G1 goes, and the cursor moves to group 1.
			int size = groups.size();
			int index = size - 1;
			boolean flag = getGroupType() == 0;
			for (int i = 0; i < size - 1; i++)
			{
				if (index == groupIndex && !flag)
				{
					HistoryGroup group = getCurrentGroup();
					int j = group.getItemCount();
					int k = j - 1;
					for (int l = 0; l < j; l++)
					{
						if (k != getItemIndex())
							group.removeItem(k);
						k--;
					}
				} else
				{
					groups.remove(index);
				}
				index--;
			}
			if (groupIndex == 0 || flag)
				setGroupIndex(0);
			else
				setGroupIndex(1);
		}
	}

	public final synchronized void clearAll()
	{
		// The indices keep their values, and the next clampGroupIndex call resets any index past
		// the now empty list to 0.
		if (groups != null)
			groups.clear();
	}

	/**
	 * Drops items of groups of the given type whose ids are not in the list,
	 * then adds the remaining ids; returns true if the type differs from the current group's.
	 */
	public final synchronized boolean updateGroup(int type, ArrayList list, int i)
	{
		boolean flag = false;
		if (clampGroupIndex() || groupIndex < 0);
		else
		{
			clampItemIndex();
			// j records which group holds item id i, and l counts the existing items whose ids are
			// kept.
			int j = -1;
			int l = 0;
			int index = 0;
			do
			{
				if (groups.size() <= 0 || index >= groups.size())
					break;
				HistoryGroup group = (HistoryGroup)groups.get(index);
				if (group.getType() == type)
				{
					int k = 0;
					// k only advances past a kept item, because removing an item shifts the next
					// one into slot k.
					do
					{
						if (group.getItemCount() <= 0 || k >= group.getItemCount())
							break;
						HistoryItem historyitem = (HistoryItem)group.items.get(k);
						if (historyitem.getId() == i)
							j = index;
						if (list.indexOf(Integer.valueOf(historyitem.getId())) != -1)
						{
							l++;
							k++;
							continue;
						}
						group.items.remove(k);
						if (k >= group.getItemCount())
							break;
					} while (true);
					// When an emptied group is removed, j and groupIndex move down by one if they
					// pointed past it.
					if (group.getItemCount() == 0)
					{
						groups.remove(index);
						if (index < j)
							j--;
						if (index < groupIndex)
							groupIndex = groupIndex - 1;
					} else
					{
						index++;
					}
				} else
				{
					index++;
				}
				if (index >= groups.size())
					break;
			} while (true);
			int i1 = -1;
			// Looks for a run of at least two type-0 groups followed by another type. For types
			// [0,0,1], i1 ends at 0 and group 0 is removed. For [0,1,0,0], i1 resets at the type-1
			// group and ends at 2.
			for (int j1 = 0; groups.size() > 1 && j1 < groups.size(); j1++)
				if (((HistoryGroup)groups.get(j1)).getType() == 0)
					i1 = i1 < 0 ? j1 : i1;
				else
				if (j1 > i1 + 1)
					break;
				else
					i1 = -1;

			if (i1 >= 0 && i1 < groups.size() - 1)
			{
				groups.remove(i1);
				if (groupIndex >= i1)
					groupIndex = groupIndex -1;
			}
			ArrayList list1 = new ArrayList();
			// Takes the ids after the first l entries of list, so list [5,6,7] with items 5 and 6
			// kept gives [7].
			for (int k1 = l; k1 < list.size(); k1++)
				list1.add(list.get(k1));

			// For a new type, the new ids go into a new group that the cursor moves onto, or, with
			// no new ids, the cursor jumps to group j holding id i. For the same type, the ids are
			// appended to the current group.
			if (type != getGroupType())
			{
				if (list1.size() > 0)
				{
					HistoryGroup group1 = new HistoryGroup(type);
					group1.addItems(list1);
					addGroup(group1);
					groupIndex = groupIndex + 1;
					itemIndex = 0;
				} else
				if (j >= 0 && j < groups.size())
					setGroupIndex(j);
				flag = true;
			} else
			{
				if (list1.size() > 0)
					getCurrentGroup().addItems(list1);
				flag = false;
			}
		}
		return flag;
	}

	public final synchronized void addNewGroup()
	{
		HistoryGroup historygroup = new HistoryGroup(0);
		historygroup.addDefaultItem();
		addGroup(historygroup);
		groupIndex = groupIndex + 1;
		itemIndex = 0;
	}

	public final synchronized boolean hasGroupType(int type)
	{
		boolean flag = false;
		if (clampGroupIndex() || groupIndex < 0);
		else
		{
			try
			{
				// Scans from the current group back to group 0, ignoring any groups after the
				// cursor.
				for (int i = groupIndex; i >= 0; i--)
					if (((HistoryGroup)groups.get(i)).getType() == type)
					{
						flag = true;
						break;
					}

			}
			catch (Exception _ex) { }
		}
		return flag;
	}

	// Resets an out-of-range group index to 0; returns true if it was reset.
	private boolean clampGroupIndex()
	{
		boolean flag = false;
		if (groupIndex < -1 || groupIndex >= groups.size())
		{
			groupIndex = 0;
			flag = true;
		}
		return flag;
	}

	// Resets an out-of-range item index to 0; returns true if it was reset.
	private boolean clampItemIndex()
	{
		boolean flag = true;
		if (itemIndex < -1)
			itemIndex = 0;
		else
		{
			HistoryGroup historygroup = getCurrentGroup();
			if (historygroup != null && itemIndex >= historygroup.getItemCount())
				itemIndex = 0;
			else
				flag = false;
		}
		return flag;
	}
}
