/*
 * Search callback that turns a query into an OPEN_URL message after closing search. An empty query
 * only closes search and dismisses the dialog.
 */
package com.uc.browser;

import android.app.Activity;
import android.content.Context;

import unnamed.MessageIds;

final class ResultDialogListener implements SearchCallback {

	private Context context;
	private SearchDialog dialog;

	ResultDialogListener(Context context, SearchDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public final void onSearch(String str) {
		if (BrowserController.getInstance() != null) {
			BrowserController.postMessageNoArgs(MessageIds.CLOSE_SEARCH);
			BrowserController.postMessage(MessageIds.OPEN_URL, 0, 0, str);
		}
		// A hosting activity other than the main browser is finished with RESULT_OK; in the
		// browser itself only the dialog is dismissed.
		if (context instanceof Activity && !(context instanceof ActivityBrowser)) {
			((Activity) context).setResult(Activity.RESULT_OK);
			((Activity) context).finish();
		} else {
			dialog.dismiss();
		}
	}

	@Override
	public final void onEmptyQuery() {
		BrowserController.postMessageNoArgs(MessageIds.CLOSE_SEARCH);
		dialog.dismiss();
	}
}
