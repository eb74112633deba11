/*
 * Add button: hands the center's banner data to the callback as a data source, doing nothing when
 * the callback or the banner data is missing.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class WidgetCenterAddClickListener implements View.OnClickListener {
	private WidgetCenter center;

	WidgetCenterAddClickListener(WidgetCenter center) {
		this.center = center;
	}

	@Override
	public final void onClick(View v) {
		if (center.widgetCenterCallBack != null) {
			if (center.bannerData != null) {
				center.widgetCenterCallBack.attachDataSource(center.bannerData);
			}
		}
	}
}
