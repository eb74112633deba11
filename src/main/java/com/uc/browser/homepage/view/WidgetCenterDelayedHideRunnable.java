/*
 * Hides the new card hint; removeCallbacks drops any other pending post of this runnable so the
 * hint is hidden once.
 */
package com.uc.browser.homepage.view;

final class WidgetCenterDelayedHideRunnable implements Runnable {
	private WidgetCenter center;

	WidgetCenterDelayedHideRunnable(WidgetCenter center) {
		this.center = center;
	}

	@Override
	public final void run() {
		center.handler.removeCallbacks(this);
		center.hideNewCardHint();
	}
}
