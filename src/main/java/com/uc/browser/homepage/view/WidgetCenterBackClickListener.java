package com.uc.browser.homepage.view;

import android.view.View;

/**
 * The Done button: ends editing; widgetCenterCallBack must already be set.
 */
final class WidgetCenterBackClickListener implements View.OnClickListener {
	private WidgetCenter center;

	WidgetCenterBackClickListener(WidgetCenter center) {
		this.center = center;
	}

	@Override
	public final void onClick(View v) {
		center.widgetCenterCallBack.requestRepaint();
	}
}
