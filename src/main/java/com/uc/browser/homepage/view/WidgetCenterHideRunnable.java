package com.uc.browser.homepage.view;

/**
 * Posted to close the folder panel of this center with its animation.
 */
final class WidgetCenterHideRunnable implements Runnable {
	private WidgetCenter center;

	WidgetCenterHideRunnable(WidgetCenter center) {
		this.center = center;
	}

	@Override
	public final void run() {
		center.animateFolderPanel(false);
	}
}
