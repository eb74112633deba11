package com.uc.browser.homepage.view;

/**
 * Posted to open the folder panel of this center with its animation.
 */
final class WidgetCenterShowRunnable implements Runnable {
	private WidgetCenter center;

	WidgetCenterShowRunnable(WidgetCenter center) {
		this.center = center;
	}

	@Override
	public final void run() {
		center.animateFolderPanel(true);
	}
}
