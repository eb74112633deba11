/*
 * Hides the soft keyboard on every scroll-state change of the suggestion list, using that list's
 * window token.
 */
package com.uc.browser;

import android.widget.AbsListView;

final class HideKeyboardScrollListener
  implements AbsListView.OnScrollListener
{
  private AddressSearchDialog panel;

  HideKeyboardScrollListener(AddressSearchDialog paramAddressSearchDialog)
  {
    this.panel = paramAddressSearchDialog;
  }

  /**
   * Scroll positions are not needed here; only state changes act.
   */
  @Override
  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    this.panel.inputMethodManager.hideSoftInputFromWindow(this.panel.suggestionListView.getWindowToken(), 0);
  }
}
