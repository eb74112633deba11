/*
 * Change listener that answers every repaint request by invalidating the multi-window list layout.
 */
package com.uc.browser;

import com.uc.widget.ChangeListener;

final class MultiWindowListRedrawListener implements ChangeListener {
	private MultiWindowListLayout listLayout;

	MultiWindowListRedrawListener(MultiWindowListLayout layout) {
		this.listLayout = layout;
	}

	@Override
	public final void requestRepaint() {
		this.listLayout.invalidate();
	}
}
