/*
 * Handles the keyboard's editor action 2 (IME_ACTION_GO). An empty field resets the browser state;
 * any other text, whitespace included, is submitted and logged.
 */
package com.uc.browser;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener
  implements TextView.OnEditorActionListener
{
  private AddressSearchDialog panel;

  SearchEditorActionListener(AddressSearchDialog paramAddressSearchDialog)
  {
    this.panel = paramAddressSearchDialog;
  }

  @Override
  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    if (2 == paramInt)
    {
      if (this.panel.addressEditText.getText().length() == 0)
        BrowserActions.resetState();
      else
      {
        this.panel.submitInput(this.panel.addressEditText.getText().toString());
        AddressSearchDialog.logSubmit(this.panel);
      }
    }
    // Returns true for every action code, not just 2, so the field's default editor handling never
    // runs.
    return true;
  }
}
