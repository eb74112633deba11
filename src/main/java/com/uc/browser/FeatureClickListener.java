/*
 * Click handler that dismisses the menu. If a BrowserController exists, it posts FEATURE_ACTION
 * with a callback that records a sample, or shows toast string 458 when isFeatureAvailable() is
 * false. "ms06" is recorded on every click.
 */
package com.uc.browser;

import android.view.View;
import android.widget.Toast;

import unnamed.MessageIds;
import unnamed.StatCollector;
import unnamed.ThemeManager;

final class FeatureClickListener implements View.OnClickListener {
	private MenuDialog controller;

	FeatureClickListener(MenuDialog menu) {
		this.controller = menu;
	}

	@Override
	public final void onClick(View view) {
		this.controller.dismissMenu();

		if (BrowserController.getInstance() != null) {
			if (BrowserController.getInstance().isFeatureAvailable()) {
				BrowserController.getInstance();
				BrowserController.postMessage(MessageIds.FEATURE_ACTION, new DefaultActionCallback());
			} else {
				Toast.makeText(this.controller.getContext(), ThemeManager.getInstance().getString(458), 0).show();
			}
		}

		StatCollector.recordOnce("ms06");
	}
}
