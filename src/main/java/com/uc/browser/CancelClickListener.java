/*
 * Cancel handler that refreshes the current window's view, when a current window exists, and then
 * cancels the dialog.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	private BrowserController owner;

	CancelClickListener(BrowserController owner) {
        super();
		this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (owner.getCurrentWindow() != null){
            owner.getCurrentWindow().refreshCurrentView();
        }        
        dialog.cancel();
    }
}
