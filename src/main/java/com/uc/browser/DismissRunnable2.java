/*
 * Last step of an animated or immediate hide: clears the hiding flag, dismisses the dialog and
 * empties the suggestion adapter.
 */
package com.uc.browser;

final class DismissRunnable2 implements Runnable
{
	private AddressSearchDialog dialog;

	DismissRunnable2(AddressSearchDialog d)
	{
	    this.dialog = d;
	}

	@Override
	public final void run()
	{
	    dialog.hiding = false;
	    dialog.dismiss();
	    dialog.suggestionAdapter.clear();
	}
}
