/*
 * Runnable posted by FacebookUnLockActivity to close it once its delay ends.
 */
package com.uc.browser.facebook.notification.screenlock;

final class FinishActivityTask
  implements Runnable
{
  private FacebookUnLockActivity activity;

  FinishActivityTask(FacebookUnLockActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.finish();
  }
}
