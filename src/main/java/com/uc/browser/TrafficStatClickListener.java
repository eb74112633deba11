/*
 * Opens the traffic statistics page by posting OPEN_URL with the ext:trafficstatpage address, then
 * dismisses the dialog.
 */
package com.uc.browser;

import android.content.DialogInterface;

import unnamed.MessageIds;

final class TrafficStatClickListener implements
		DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BrowserController.postMessage(
				MessageIds.OPEN_URL, (Object) "ext:trafficstatpage");
		dialog.dismiss();
	}
}
