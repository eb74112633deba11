/*
 * Click handler that dismisses the menu and records "ms29". If a BrowserController exists, it
 * posts READ_MODE_ACTION when MenuDialog.isShareEnabled() holds, or shows toast string 458
 * otherwise.
 */
package com.uc.browser;

import android.view.View;
import android.widget.Toast;

import unnamed.MessageIds;
import unnamed.StatCollector;
import unnamed.ThemeManager;

final class ToolbarReadModeClickListener implements View.OnClickListener {
	private MenuDialog controller;

	ToolbarReadModeClickListener(MenuDialog menu) {
		this.controller = menu;
	}

	@Override
	public final void onClick(View view) {
		this.controller.dismissMenu();
		StatCollector.recordOnce("ms29");

		if (BrowserController.getInstance() != null) {
			if (MenuDialog.isShareEnabled()) {
				BrowserController.getInstance();
				BrowserController.postMessageNoArgs(MessageIds.READ_MODE_ACTION);
			} else {
				Toast.makeText(this.controller.getContext(), ThemeManager.getInstance().getString(458), 0).show();
			}
		}
	}
}
