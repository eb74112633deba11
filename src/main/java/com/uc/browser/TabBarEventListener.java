/*
 * Tab bar listener that records "ms28" when a tab is selected and ignores tab updates.
 */
package com.uc.browser;

import com.uc.widget.tabbar.OnTabSlideDestinationListener;

import unnamed.StatCollector;

final class TabBarEventListener implements OnTabSlideDestinationListener {
	TabBarEventListener() {
	}

	@Override
	public final void onTabSelected(int tabIndex) {
		StatCollector.recordOnce("ms28");
	}

	@Override
	public final void onTabsUpdated() {
	}
}
