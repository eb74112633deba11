/*
 * Posts the CONFIRMED message to the browser controller and dismisses the dialog when its button
 * is pressed.
 */
package com.uc.browser;

import android.content.DialogInterface;

import unnamed.MessageIds;

final class ConfirmClickListener implements
		DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog,
			int whichButton) {
		BrowserController.postMessageNoArgs(
				MessageIds.CONFIRMED);
		dialog.dismiss();
	}
}
