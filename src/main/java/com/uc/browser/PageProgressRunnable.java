/*
 * Reports page progress to the window's callback when one is set. Afterwards, if the web view
 * exists, its page id equals the first stored value and the page engine is alive, it shows the
 * startup tip.
 */
package com.uc.browser;

final class PageProgressRunnable
  implements Runnable
{
  private WindowUCWeb webWindow;
  private int progress;
  private int secondary;

  PageProgressRunnable(WindowUCWeb paramWindowUCWeb, int paramInt1, int paramInt2)
  {
    this.webWindow = paramWindowUCWeb;
    this.progress = paramInt1;
    this.secondary = paramInt2;
  }

  @Override
  public final void run()
  {
    if (this.webWindow.callBack != null)
      this.webWindow.callBack.onPageProgress(this.webWindow, this.progress, this.secondary);
    // The page id is compared with the first constructor value, not the secondary one.
    if ((this.webWindow.jucWebView != null) && (this.webWindow.jucWebView.getPageId() == this.progress) && (this.webWindow.isJucAlive()))
      BrowserController.getInstance().showStartupTip();
  }
}
