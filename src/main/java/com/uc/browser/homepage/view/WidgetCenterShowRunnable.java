package com.uc.browser.homepage.view;

/**
 * Posted to show the speed dial for this center.
 */
final class WidgetCenterShowRunnable implements Runnable {
	private WidgetCenter center;

	WidgetCenterShowRunnable(WidgetCenter center) {
		this.center = center;
	}

	@Override
	public final void run() {
		WidgetCenter.setSpeedDialVisible(center, true);
	}
}
