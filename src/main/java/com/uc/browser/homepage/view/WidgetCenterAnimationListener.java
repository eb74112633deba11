package com.uc.browser.homepage.view;

import android.view.animation.Animation;

/**
 * Finishes folder open or close animations and moves the state between closed (0, 1) and open (2,
 * 3).
 */
final class WidgetCenterAnimationListener implements Animation.AnimationListener {
	private WidgetCenter center;
	private boolean show;

	WidgetCenterAnimationListener(WidgetCenter center, boolean show) {
		this.center = center;
		this.show = show;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (show) {
			// Showing maps 0 to 2 and 1 to 3; only the 1-to-3 step refreshes the widgets.
			center.folderPanel.setVisibility(0);
			if (center.state == 0) {
				center.state = 2;
			} else if (center.state == 1) {
				center.state = 3;
				center.folderPanel.refreshWidgets();
				center.widgetView.refresh();
			}
		} else {
			center.folderPanel.setVisibility(4);
			if (center.state == 2) {
				center.state = 0;
			} else if (center.state == 3) {
				center.state = 1;
			}
			// Resets scroll so the next open starts at the top; in edit mode the top bar's buttons
			// then follow the grid's focus again.
			center.folderPanel.scrollToTop();
			if (center.state == 1) {
				center.updateButtonStates();
			}
		}
	}
}
