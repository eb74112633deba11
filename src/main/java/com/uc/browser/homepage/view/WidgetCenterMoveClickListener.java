/*
 * Move button: passes the active widget to onWidgetClicked, then resets the center to state 0; the
 * callback must be set.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class WidgetCenterMoveClickListener implements View.OnClickListener {
	private WidgetCenter center;

	WidgetCenterMoveClickListener(WidgetCenter center) {
		this.center = center;
	}

	@Override
	public final void onClick(View v) {
		center.widgetCenterCallBack.onWidgetClicked(center.getActiveWidget());
		center.setState((byte) 0);
	}
}
