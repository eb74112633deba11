/*
 * Opens the URL of a clicked home widget through the dialog's helper.
 */
package com.uc.browser;

import android.view.View;

import com.uc.browser.homepage.view.HomeWidget;

final class HomeWidgetClickListener
  implements View.OnClickListener
{
  private AddressSearchDialog panel;

  HomeWidgetClickListener(AddressSearchDialog paramAddressSearchDialog)
  {
    this.panel = paramAddressSearchDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Only HomeWidget views have a URL to open, so a click from a null view or any other view does
    // nothing.
    if ((paramView != null) && ((paramView instanceof HomeWidget)))
      AddressSearchDialog.openWidgetUrl(this.panel, (HomeWidget)paramView);
  }
}
