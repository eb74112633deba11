/*
 * Delete button: reports the active widget through onWidgetDragEnd, then resets the center to
 * state 0; the callback must be set.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class WidgetCenterDeleteClickListener implements View.OnClickListener {
	private WidgetCenter center;

	WidgetCenterDeleteClickListener(WidgetCenter center) {
		this.center = center;
	}

	@Override
	public final void onClick(View v) {
		center.widgetCenterCallBack.onWidgetDragEnd(center.getActiveWidget());
		center.setState((byte) 0);
	}
}
