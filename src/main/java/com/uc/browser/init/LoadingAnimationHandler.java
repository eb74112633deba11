/*
 * Advances the loading view's dots when message 1 arrives; every other message code is ignored.
 */
package com.uc.browser.init;

import android.os.Handler;
import android.os.Message;

final class LoadingAnimationHandler extends Handler {
	private ViewInitialLoading view;

	LoadingAnimationHandler(ViewInitialLoading view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			view.advanceDots();
		}
	}
}
