/*
 * Closes the soft keyboard while the user drags across the most-visited grid.
 */
package com.uc.browser;

import android.view.MotionEvent;
import android.view.View;

final class HideKeyboardTouchListener implements View.OnTouchListener
{
	private AddressSearchDialog dialog;

	HideKeyboardTouchListener(AddressSearchDialog d)
	{
	    this.dialog = d;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
	    // Action 2 is MotionEvent.ACTION_MOVE, so a plain tap keeps the keyboard; returning false
	    // lets the grid still handle the touch.
	    if (event.getAction() == 2)
	    {
	        dialog.inputMethodManager.hideSoftInputFromWindow(dialog.mostVisitedView.getWindowToken(), 0);
	    }
	    return false;
	}
}
