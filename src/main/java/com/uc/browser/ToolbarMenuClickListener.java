/*
 * Click handler that dismisses the menu and records "ms09". With night mode off it posts
 * SWITCH_THEME. With night mode on it sets theme 0 directly and has the controller update
 * brightness and apply setting 0. The navigation manager is marked dirty in both cases.
 */
package com.uc.browser;

import android.view.View;

import unnamed.BrowserSettings;
import unnamed.MessageIds;
import unnamed.NaviManager;
import unnamed.Settings3;
import unnamed.StatCollector;
import unnamed.ThemeManager;

final class ToolbarMenuClickListener implements View.OnClickListener {
	private MenuDialog controller;

	ToolbarMenuClickListener(MenuDialog menu) {
		this.controller = menu;
	}

	@Override
	public final void onClick(View view) {
		this.controller.dismissMenu();
		BrowserSettings settings = Settings3.getSettings();
		StatCollector.recordOnce("ms09");

		if (!settings.getNightMode()) {
			if (BrowserController.getInstance() != null) {
				BrowserController.getInstance();
				BrowserController.postMessageNoArgs(MessageIds.SWITCH_THEME);
			}
		} else {
			ThemeManager.getInstance().setTheme(0);
			if (BrowserController.getInstance() != null) {
				BrowserController.getInstance().updateBrightness();
				BrowserController.getInstance().applySetting(0);
			}
		}

		NaviManager.getInstance().markDirty();
	}
}
