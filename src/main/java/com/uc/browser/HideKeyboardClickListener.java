/*
 * On click, hides the soft keyboard, using the window token of the dialog's most-visited view to
 * name the window that holds it.
 */
package com.uc.browser;

import android.view.View;

final class HideKeyboardClickListener
  implements View.OnClickListener
{
  private AddressSearchDialog panel;

  HideKeyboardClickListener(AddressSearchDialog paramAddressSearchDialog)
  {
    this.panel = paramAddressSearchDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.panel.inputMethodManager.hideSoftInputFromWindow(this.panel.mostVisitedView.getWindowToken(), 0);
  }
}
