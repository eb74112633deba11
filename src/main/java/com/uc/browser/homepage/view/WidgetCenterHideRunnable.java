package com.uc.browser.homepage.view;

/**
 * Posted to hide the speed dial for this center.
 */
final class WidgetCenterHideRunnable implements Runnable {
	private WidgetCenter center;

	WidgetCenterHideRunnable(WidgetCenter center) {
		this.center = center;
	}

	@Override
	public final void run() {
		WidgetCenter.setSpeedDialVisible(center, false);
	}
}
