/*
 * Forwards a progress value to the first window's callback, reporting it against the second
 * window, which may be a different one.
 */
package com.uc.browser;

final class ProgressChangedRunnable
  implements Runnable
{
  private WindowUCWeb webWindow;
  private WindowUCWeb targetWindow;
  private int progress;

  ProgressChangedRunnable(WindowUCWeb paramWindowUCWeb1, WindowUCWeb paramWindowUCWeb2, int paramInt)
  {
    this.webWindow = paramWindowUCWeb1;
    this.targetWindow = paramWindowUCWeb2;
    this.progress = paramInt;
  }

  @Override
  public final void run()
  {
    if (this.webWindow.callBack != null)
      this.webWindow.callBack.onProgressChanged(this.targetWindow, this.progress);
  }
}
