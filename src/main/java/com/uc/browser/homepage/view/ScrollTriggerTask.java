/*
 * Runs on a timer thread and sends message 1 to the view's handler, which does the work on its own
 * thread.
 */
package com.uc.browser.homepage.view;

import java.util.TimerTask;

final class ScrollTriggerTask extends TimerTask {
	private ScrollTriggerView view;

	ScrollTriggerTask(ScrollTriggerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.handler.sendEmptyMessage(1);
	}
}
