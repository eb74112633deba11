/*
 * Forwards container clicks to whatever clickListener the popup holds at click time, dropping them
 * when none is set.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class AnchorPopupClickListener implements View.OnClickListener {
	private AnchorPopup popup;

	AnchorPopupClickListener(AnchorPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		if (popup.clickListener != null) {
			popup.clickListener.onClick(v);
		}
	}
}
