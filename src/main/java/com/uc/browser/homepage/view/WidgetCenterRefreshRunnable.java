/*
 * Rebuilds the top bar, then reapplies the current banner data so the new bar shows it.
 */
package com.uc.browser.homepage.view;

final class WidgetCenterRefreshRunnable implements Runnable {
	private WidgetCenter center;

	WidgetCenterRefreshRunnable(WidgetCenter center) {
		this.center = center;
	}

	@Override
	public final void run() {
		center.createTopBar();
		center.setBannerData(center.bannerData);
	}
}
