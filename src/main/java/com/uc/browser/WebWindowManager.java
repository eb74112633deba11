/*
 * Holds the browser windows in insertion order in a Vector and answers lookups by index, position
 * queries and counts. Removing a window pauses it and destroys its views.
 */
package com.uc.browser;

import com.uc.platform.SystemInfo;

import java.util.Iterator;
import java.util.Vector;

public final class WebWindowManager {
	/**
	 * Static, so constructing any manager with at least 512 MB raises the limit for the whole
	 * process; nothing here lowers it again.
	 */
	public static int maxWindowCount = 10;
	private Vector windows = new Vector();

	public WebWindowManager() {
		// Allow more windows on devices with at least 512 MB of memory.
		if (SystemInfo.getTotalMemory() / 1048576L >= 512L) {
			maxWindowCount = 20;
		}
	}

	/**
	 * Returns null instead of throwing for a negative or too-large index.
	 */
	public final WindowUCWeb getWindow(int index) {
		return this.windows != null && index >= 0 && index < this.windows.size()
			? (WindowUCWeb) this.windows.get(index)
			: null;
	}

	/**
	 * Pauses the window, removes it, then destroys its views. This happens, and true is returned,
	 * even when the window was not in the list.
	 */
	public final boolean removeWindow(WindowUCWeb web) {
		boolean removed = false;

		if (web != null) {
			web.pauseJuc();
			this.windows.remove(web);
			web.destroyViews();
			removed = true;
		}

		return removed;
	}

	public final int getWindowCount() {
		return this.windows.size();
	}

	/**
	 * Compares by identity rather than equals, and returns -1 when the window is absent.
	 */
	public final int indexOfWindow(WindowUCWeb web) {
		for (int i = 0; i < this.windows.size(); i++) {
			if (web == this.windows.get(i)) {
				return i;
			}
		}

		return -1;
	}

	public final void addWindow(WindowUCWeb web) {
		this.windows.add(web);
	}

	public final void clearAllCaches() {
		Iterator it = this.windows.iterator();

		while (it.hasNext()) {
			WindowUCWeb web = (WindowUCWeb) it.next();

			if (web != null) {
				web.clearAllCaches();
			}
		}
	}
}
