/*
 * Forwards a click to the item view's listener together with its item, and does nothing unless
 * both are set.
 */
package com.uc.browser;

import android.view.View;

final class MenuItemClickListener implements View.OnClickListener {
	private MenuItemView menuItem;

	MenuItemClickListener(MenuItemView menuItem) {
		this.menuItem = menuItem;
	}

	@Override
	public final void onClick(View view) {
		if (this.menuItem.listener != null && this.menuItem.item != null) {
			this.menuItem.listener.onMenuItemClick(this.menuItem.item);
		}
	}
}
