/*
 * Toggles the search engine list: it shows the list when its scroll view is GONE (8) and hides it
 * otherwise, so INVISIBLE counts as shown.
 */
package com.uc.browser;

import android.view.View;

final class ToggleVisibilityClickListener
  implements View.OnClickListener
{
  private AddressSearchDialog panel;

  ToggleVisibilityClickListener(AddressSearchDialog paramAddressSearchDialog)
  {
    this.panel = paramAddressSearchDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.panel.engineScrollView.getVisibility() == 8)
      AddressSearchDialog.showEngineList(this.panel);
    else
      AddressSearchDialog.hideEngineList(this.panel);
  }
}
