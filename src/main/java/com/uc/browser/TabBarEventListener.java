package com.uc.browser;

import com.uc.widget.tabbar.TabBarListener;

import unnamed.StatCollector;

final class TabBarEventListener implements TabBarListener {
	TabBarEventListener() {
	}

	/**
	 * Only tab selection is recorded; tab updates are ignored.
	 */
	@Override
	public final void onTabSelected(int tabIndex) {
		StatCollector.recordOnce("ms28");
	}

	@Override
	public final void onTabsUpdated() {
	}
}
