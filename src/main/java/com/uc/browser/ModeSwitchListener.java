/*
 * Click handler for the zoom-mode image buttons that applies zoom mode 1 or 0, taken from the
 * clicked view's tag, and then announces the change on the message bus.
 */
package com.uc.browser;

import android.view.View;
import android.widget.ImageView;

import unnamed.AppContext;
import unnamed.MessageIds;

final class ModeSwitchListener implements View.OnClickListener {
	private BrowserController browser;

	ModeSwitchListener(BrowserController browsercontroller) {
		browser = browsercontroller;
	}

	@Override
	public final void onClick(View view) {
		// The view must be an ImageView whose tag is an Integer, or this line throws.
		int i = ((Integer) ((ImageView) view).getTag()).intValue();
		if (i == 1) {
			browser.setPageZoom(1);
		} else if (i == 0) {
			browser.setPageZoom(0);
		}
		// The change message is sent even when the tag is neither 0 nor 1.
		AppContext.messageBus.send(MessageIds.ZOOM_MODE_CHANGED);
	}
}
