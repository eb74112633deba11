/*
 * Passes a new page title to the window's callback, skipping it when no callback is set.
 */
package com.uc.browser;

final class TitleChangedRunnable
  implements Runnable
{
  private WindowUCWeb webWindow;
  private String title;

  TitleChangedRunnable(WindowUCWeb paramWindowUCWeb, String paramString)
  {
    this.webWindow = paramWindowUCWeb;
    this.title = paramString;
  }

  @Override
  public final void run()
  {
    if (this.webWindow.callBack != null)
      this.webWindow.callBack.onTitleChanged(this.webWindow, this.title);
  }
}
