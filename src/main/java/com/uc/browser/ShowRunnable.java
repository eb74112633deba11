/*
 * Second half of the staged reveal: restores the bar and field, then picks the content below from
 * the dialog's keyboardSuppressed and autoHide flags.
 */
package com.uc.browser;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import unnamed.StringUtil;

final class ShowRunnable implements Runnable
{
	private ShowListener listener;

	ShowRunnable(ShowListener listener)
	{
	    this.listener = listener;
	}

	@Override
	public final void run()
	{
	    listener.dialog.addressBarView.setVisibility(View.VISIBLE);
	    listener.dialog.addressEditText.setVisibility(View.VISIBLE);
	    listener.dialog.addressEditText.requestFocus();
	    AddressSearchDialog.setClearButtonVisible(StringUtil.isNotEmpty(listener.dialog.addressEditText.getText().toString()), listener.dialog.clearButton);
	
	    // Suppressed with auto-hide opens the engine picker at once. Suppressed alone shows the
	    // suggestions that show() preloaded for initialQuery. Otherwise the most-visited panel
	    // appears with the keyboard.
	    if (listener.dialog.getKeyboardSuppressed())
	    {
	        if (listener.dialog.getAutoHide())
	        {
	            /*
	             * show engineList immediately
	             */
	            AddressSearchDialog.showEngineList(listener.dialog);
	        } else
	        {
	            listener.dialog.suggestionListView.setVisibility(View.VISIBLE);
	            listener.dialog.inputMethodManager.showSoftInput(listener.dialog.addressEditText, InputMethodManager.SHOW_IMPLICIT);
	        }
	    } else
	    {
	        listener.dialog.emptyInputLayout.setVisibility(View.VISIBLE);
	        listener.dialog.logWidgetShown();
	        listener.dialog.inputMethodManager.showSoftInput(listener.dialog.addressEditText, InputMethodManager.SHOW_IMPLICIT);
	    }
	    // Only from here on does updateSuggestions refresh the adapter, and hide() takes its
	    // animated path.
	    listener.dialog.shown = true;
	}
}
