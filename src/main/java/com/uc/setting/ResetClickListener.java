package com.uc.setting;

import android.view.View;

/** The settings page's bottom button (e.g. reset to defaults). */
final class ResetClickListener implements View.OnClickListener {
  private SettingScreenPageView page;

  ResetClickListener(SettingScreenPageView page) {
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    if (page.screenPageListener != null)
      page.screenPageListener.onBottomButtonClick(page.bottomValue);
  }
}
