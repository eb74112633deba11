/*
 * Tapping the input-state view submits the field text and logs its source once markEdited has
 * enabled submission; before that, a tap only resets the input state.
 */
package com.uc.browser;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener
{
	private AddressSearchDialog dialog;

	SubmitClickListener(AddressSearchDialog d)
	{
	    this.dialog = d;
	}

	@Override
	public final void onClick(View view)
	{
	    if (dialog.submitEnabled)
	    {
	        dialog.submitInput(dialog.addressEditText.getText().toString());
	        AddressSearchDialog.logSubmit(dialog);
	    } else
	    {
	        dialog.resetInputState();
	    }
	}
}
