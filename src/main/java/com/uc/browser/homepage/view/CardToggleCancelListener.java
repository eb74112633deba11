package com.uc.browser.homepage.view;

import android.content.DialogInterface;
import android.widget.CompoundButton;

/**
 * Cancel in the "hide this card?" dialog: the card stays shown and its box is ticked again.
 */
final class CardToggleCancelListener implements DialogInterface.OnClickListener {
	private CardManagerLayout layout;
	private int position;
	private CompoundButton button;

	CardToggleCancelListener(CardManagerLayout layout, int position, CompoundButton button) {
		this.layout = layout;
		this.position = position;
		this.button = button;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (layout.checkedStates != null && position >= 0 && position < layout.checkedStates.length) {
			layout.checkedStates[position] = true;
		}
		button.setChecked(true);
		dialog.dismiss();
	}
}
