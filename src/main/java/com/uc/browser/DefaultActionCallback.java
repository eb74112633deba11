/*
 * Action callback whose only effect is recording the statistics sample "h06".
 */
package com.uc.browser;

import unnamed.StatCollector;

final class DefaultActionCallback implements OnActionListener {
	@Override
	public final void onAction() {
		StatCollector.recordSample("h06");
	}
}
