/*
 * Runs file manager UI updates on the thread that created it. Message 0 opens the progress dialog,
 * 1 and 2 close it and reload the list, 2 also showing a toast, and 4 toggles the soft keyboard.
 * FileOperationThread sends 0, then 2 when its operation returns 4, then always 1.
 */
package com.uc.filemanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import unnamed.ThemeManager;

final class LayoutMessageHandler extends Handler {
	
	private FileManagerLayout layout;

	LayoutMessageHandler(FileManagerLayout layout) {
		super();
		this.layout = layout;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			layout.showProgressDialog();
			break;

		case 1:
			if(layout.progressDialog != null) {
				layout.progressDialog.dismiss();
			}
			layout.adapter.reload();
			break;

		case 2:
			if(layout.progressDialog != null ){
				layout.progressDialog.dismiss();
			}
			layout.adapter.reload();
			Toast.makeText(layout.getContext(), ThemeManager.getInstance().getString(167), Toast.LENGTH_SHORT).show();
			break;
		case 4:
			InputMethodManager imm = (InputMethodManager) layout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
			break;
		default:
			break;
		}
	}
}
