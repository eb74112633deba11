/*
 * Asks the widget center callback to enter edit mode on click, if a callback is set.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class WidgetCenterClickListener implements View.OnClickListener {
	private WidgetCenter center;

	WidgetCenterClickListener(WidgetCenter center) {
		this.center = center;
	}

	@Override
	public final void onClick(View v) {
		if (center.widgetCenterCallBack != null) {
			center.widgetCenterCallBack.onEditModeEnter();
		}
	}
}
