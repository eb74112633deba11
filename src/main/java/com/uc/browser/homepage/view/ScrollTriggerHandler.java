/*
 * Turns message 1 from ScrollTriggerTask into a setScrollTrigger call on the view's widget center
 * callback, skipped while that callback is null.
 */
package com.uc.browser.homepage.view;

import android.os.Handler;
import android.os.Message;

final class ScrollTriggerHandler extends Handler {
	private ScrollTriggerView view;

	ScrollTriggerHandler(ScrollTriggerView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1 && view.widgetCenterCallBack != null) {
			view.widgetCenterCallBack.setScrollTrigger(view);
		}
	}
}
