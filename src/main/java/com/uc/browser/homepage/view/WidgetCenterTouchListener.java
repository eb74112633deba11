/*
 * Consumes touches while the folder is open and closes it on release; when closed it returns false
 * so touches pass through.
 */
package com.uc.browser.homepage.view;

import android.view.MotionEvent;
import android.view.View;

final class WidgetCenterTouchListener implements View.OnTouchListener {
	private WidgetCenter center;

	WidgetCenterTouchListener(WidgetCenter center) {
		this.center = center;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		boolean result = true;
		if (center.isFolderOpen()) {
			if (event.getAction() == 1) {
				// Open states 2 and 3, set when the folder opens from 0 and 1, return to 0 and 1.
				if (center.state == 2) {
					center.setState((byte) 0);
				} else if (center.state == 3) {
					center.setState((byte) 1);
				}
			}
		} else {
			result = false;
		}
		return result;
	}
}
