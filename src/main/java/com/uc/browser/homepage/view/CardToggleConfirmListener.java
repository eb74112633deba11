package com.uc.browser.homepage.view;

import android.content.DialogInterface;

/**
 * OK in the "hide this card?" dialog: the card at the position is to be hidden.
 */
final class CardToggleConfirmListener implements DialogInterface.OnClickListener {
	private CardManagerLayout layout;
	private int position;

	CardToggleConfirmListener(CardManagerLayout layout, int position) {
		this.layout = layout;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (layout.checkedStates != null && position >= 0 && position < layout.checkedStates.length) {
			layout.checkedStates[position] = false;
		}
		dialog.dismiss();
	}
}
