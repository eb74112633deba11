/*
 * Proceed button of the SSL error dialog. It stores 1 so WindowWebViewClient proceeds on later
 * errors without asking, proceeds with this request, marks the error as answered and dismisses the
 * dialog.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslProceedListener
  implements DialogInterface.OnClickListener
{
  private SslErrorHandler errorHandler;
  private WindowUCWeb webWindow;

  SslProceedListener(WindowUCWeb paramWindowUCWeb, SslErrorHandler paramSslErrorHandler)
  {
    this.webWindow = paramWindowUCWeb;
    this.errorHandler = paramSslErrorHandler;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    try
    {
      this.webWindow.lastPosition = 1;
      this.errorHandler.proceed();
    }
    catch (Exception localException)
    {
    }
    // Set even when proceed threw, so the dismiss listener does not cancel the request.
    this.webWindow.sslErrorShown = true;
    paramDialogInterface.dismiss();
  }
}
