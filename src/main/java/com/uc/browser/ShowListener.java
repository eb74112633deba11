/*
 * When the dialog window appears, hides the bar, field and panels, starts the address icon
 * animation and posts ShowRunnable to restore them 341 ms later; ShowRunnable reads the dialog
 * through this listener.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.view.View;

final class ShowListener implements DialogInterface.OnShowListener
{
	final AddressSearchDialog dialog;

	ShowListener(AddressSearchDialog d)
	{
	    this.dialog = d;
	}

	@Override
	public final void onShow(DialogInterface dialoginterface)
	{
	    dialog.addressBarView.setVisibility(View.GONE);
	    dialog.emptyInputLayout.setVisibility(View.GONE);
	    dialog.suggestionListView.setVisibility(View.GONE);
	    dialog.addressEditText.setVisibility(View.GONE);
	    dialog.clearButton.setVisibility(View.GONE);
	    dialog.addressIconDrawable.animate(311L);
	    dialog.getWindow().getDecorView().postDelayed(new ShowRunnable(this), 341L);
	}
}
