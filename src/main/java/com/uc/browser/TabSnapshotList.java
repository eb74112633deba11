/*
 * Captures, at construction, one HistoryEntry per open browser window holding its title, URL and
 * loading state, together with the current window's index. Readers then use the count and index
 * lookups, and clear releases the snapshot.
 */
package com.uc.browser;

import java.util.Vector;

import unnamed.StringUtil;

public final class TabSnapshotList
{
	private Vector windows;
	private int currentIndex;
	
	public TabSnapshotList()
	{
		windows = new Vector();
		if (BrowserController.getInstance() != null) 
		{
			WebWindowManager windowList = BrowserController.getInstance().getWindowList();
			if (windowList != null) 
			{
				currentIndex = BrowserController.getInstance().getCurrentWindowIndex();
				int i = 0;
				int l = windowList.getWindowCount();
				while (i < l)
				{
					WindowUCWeb w = windowList.getWindow(i);
					HistoryEntry h = new HistoryEntry();
					h.title = w.getCurrentTitle();
					h.url = w.getCurrentUrl();
					// The selected field here records whether the window is loading.
					h.selected = w.isLoadingNow();
					windows.addElement(h);
					i++;
				}
			}
		}
	}
	
	public final int getCount()
	{
		return (windows == null) ? 0 : windows.size();
	}
	
	public final Object getWindow(int index)
	{
		// The index wraps modulo the size, so 5 with 3 windows returns entry 2, and an empty
		// snapshot throws ArithmeticException.
		return (windows == null) ? null : (HistoryEntry) windows.elementAt(index % windows.size());
	}

	public final void clear()
	{
		if (windows != null) {
			windows.clear();
			// After clear, getCount returns 0 and getWindow returns null.
			windows = null;
			StringUtil.collectGarbage();
		}
	}

	public final int getCurrentIndex()
	{
		return currentIndex;
	}
}
