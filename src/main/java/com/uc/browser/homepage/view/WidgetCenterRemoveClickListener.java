/*
 * Remove button: detaches the center's banner data from the callback's data sources, doing nothing
 * when the callback or the banner data is missing.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class WidgetCenterRemoveClickListener implements View.OnClickListener {
	private WidgetCenter center;

	WidgetCenterRemoveClickListener(WidgetCenter center) {
		this.center = center;
	}

	@Override
	public final void onClick(View v) {
		if (center.widgetCenterCallBack != null) {
			if (center.bannerData != null) {
				center.widgetCenterCallBack.detachDataSource(center.bannerData);
			}
		}
	}
}
