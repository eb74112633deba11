/*
 * Click handler whose only effect is dismissing the menu dialog.
 */
package com.uc.browser;

import android.view.View;

final class ToolbarCloseClickListener implements View.OnClickListener {
	private MenuDialog controller;

	ToolbarCloseClickListener(MenuDialog menu) {
		this.controller = menu;
	}

	@Override
	public final void onClick(View view) {
		this.controller.dismissMenu();
	}
}
