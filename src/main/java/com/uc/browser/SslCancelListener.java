/*
 * Cancel button of the SSL error dialog. It stores 0 as the window's choice, so later errors are
 * cancelled without asking, cancels this request, marks the error as answered and dismisses the
 * dialog.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslCancelListener
  implements DialogInterface.OnClickListener
{
  private WindowUCWeb webWindow;
  private SslErrorHandler errorHandler;

  SslCancelListener(WindowUCWeb paramWindowUCWeb, SslErrorHandler paramSslErrorHandler)
  {
    this.webWindow = paramWindowUCWeb;
    this.errorHandler = paramSslErrorHandler;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    try
    {
      this.webWindow.lastPosition = 0;
      this.errorHandler.cancel();
    }
    catch (Exception localException)
    {
    }
    // Set outside the try, so SslDismissListener sees the error as answered and skips its own
    // cancel even when cancel threw.
    this.webWindow.sslErrorShown = true;
    paramDialogInterface.dismiss();
  }
}
