package com.uc.browser;

import unnamed.StatCollector;

/**
 * Records the h06 sample when the posted feature action completes.
 */
final class DefaultActionCallback implements ActionCallback {
	@Override
	public final void onActionDone() {
		StatCollector.recordSample("h06");
	}
}
