package com.uc.browser;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

/**
 * A button of the location question that UCWebChromeClient asks for a page: it allows or refuses
 * the page's origin the device location, for this request only.
 */
final class GeolocationListener implements DialogInterface.OnClickListener {
	private GeolocationPermissions.Callback callback;
	private String origin;
	private boolean allow;

	GeolocationListener(GeolocationPermissions.Callback callback, String origin, boolean allow) {
		this.callback = callback;
		this.origin = origin;
		this.allow = allow;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		callback.invoke(origin, allow, false);
		dialog.dismiss();
	}
}
