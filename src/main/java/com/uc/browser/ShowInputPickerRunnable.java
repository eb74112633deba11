/*
 * Opens the system input method picker through the activity's input method service, skipping it
 * when the service is missing.
 */
package com.uc.browser;

import android.view.inputmethod.InputMethodManager;

final class ShowInputPickerRunnable
  implements Runnable
{
  private ActivityWithUCMenu activity;

  ShowInputPickerRunnable(ActivityWithUCMenu paramActivity)
  {
    this.activity = paramActivity;
  }

  @Override
  public final void run()
  {
    InputMethodManager localInputMethodManager = (InputMethodManager)this.activity.getSystemService("input_method");
    if (localInputMethodManager != null)
      localInputMethodManager.showInputMethodPicker();
  }
}
