/*
 * On click, empties the dialog's address field, turns keyboard suppression off so typing can
 * resume, and logs a statistics event.
 */
package com.uc.browser;

import android.view.View;

import unnamed.StatCollector;

final class ClearTextClickListener2
  implements View.OnClickListener
{
  private AddressSearchDialog panel;

  ClearTextClickListener2(AddressSearchDialog paramAddressSearchDialog)
  {
    this.panel = paramAddressSearchDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.panel.addressEditText.setText("");
    this.panel.setKeyboardSuppressed(false);
    StatCollector.addEvent("op03");
  }
}
