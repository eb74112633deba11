/*
 * Click handler that dismisses the menu. If a BrowserController exists, it posts BOOKMARK_ACTION
 * when MenuDialog.isRefreshEnabled() holds, or shows toast string 458 otherwise. "ms08" and "ms27"
 * are recorded on every click.
 */
package com.uc.browser;

import android.view.View;
import android.widget.Toast;

import unnamed.MessageIds;
import unnamed.StatCollector;
import unnamed.ThemeManager;

final class ToolbarBookmarkClickListener implements View.OnClickListener {
	private MenuDialog controller;

	ToolbarBookmarkClickListener(MenuDialog menu) {
		this.controller = menu;
	}

	@Override
	public final void onClick(View view) {
		this.controller.dismissMenu();

		if (BrowserController.getInstance() != null) {
			if (MenuDialog.isRefreshEnabled()) {
				BrowserController.getInstance();
				BrowserController.postMessageNoArgs(MessageIds.BOOKMARK_ACTION);
			} else {
				Toast.makeText(this.controller.getContext(), ThemeManager.getInstance().getString(458), 0).show();
			}
		}

		StatCollector.recordOnce("ms08");
		StatCollector.recordOnce("ms27");
	}
}
