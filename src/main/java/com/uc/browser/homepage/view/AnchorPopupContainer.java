/*
 * Hosts the popup content and hands layout back to AnchorPopup.layoutContent, which positions the
 * child from the popup's fields.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

final class AnchorPopupContainer extends ViewGroup {
	private AnchorPopup popup;

	AnchorPopupContainer(AnchorPopup popup, Context context) {
		super(context);
		this.popup = popup;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (popup.anchorView != null) {
			// The child is measured first so layoutContent can read its measured width and height.
			measureChild(popup.anchorView, widthMeasureSpec, heightMeasureSpec);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		popup.layoutContent();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// A non-touchable popup consumes every key press, so no key reaches the default handling.
		return popup.notTouchable ? true : super.onKeyDown(keyCode, event);
	}
}
