package com.uc.browser;

/**
 * Hides the URL input layout and recomputes the toolbar's hidden state.
 */
final class ToolbarHideRunnable implements Runnable {
	private MenuDialog controller;

	ToolbarHideRunnable(MenuDialog menu) {
		this.controller = menu;
	}

	@Override
	public final void run() {
		this.controller.inputUrlLayout.setVisibility(4);
		MenuDialog.markHideFinished(this.controller);
		// Computed after the reset so it reflects the flags as markHideFinished leaves them.
		this.controller.hidden = this.controller.hideAnimating
			&& (this.controller.hideFinished || !this.controller.urlEnabled);
		MenuDialog.dismissIfHideDone(this.controller);
	}
}
