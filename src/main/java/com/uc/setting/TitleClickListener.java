package com.uc.setting;

import android.view.View;

/** The settings page's title bar goes back, like the back key. */
final class TitleClickListener implements View.OnClickListener {
  private SettingScreenPageView page;

  TitleClickListener(SettingScreenPageView page) {
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    if (page.screenPageListener != null)
      page.screenPageListener.onBack();
  }
}
