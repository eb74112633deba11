/*
 * Treats a plain click on a home widget as a long press, passing the widget to its callback.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class HomeWidgetClickListener implements View.OnClickListener {
	private HomeWidget widget;

	HomeWidgetClickListener(HomeWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View v) {
		widget.callBack.onWidgetLongPress(widget);
	}
}
