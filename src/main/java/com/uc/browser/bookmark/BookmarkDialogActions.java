/*
 * Callback contract, on top of BaseListener, for showing plain, typed and error messages, for edit
 * dialogs (one variant taking an id and a limit), and for dismissing.
 */
package com.uc.browser.bookmark;

import unnamed.BaseListener;

public interface BookmarkDialogActions extends BaseListener {

	public void showMessage(String message);
	
	public void showMessageWithType(String message, int type);
	
	public void showEditDialog(String message, String data, int type);
	
	public void showEditDialogWithLimit(String message, String data, int id, int limit);
	
	public void dismiss();
	
	public void showError(String message);
	
}
