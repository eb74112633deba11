/*
 * Runs on every dismissal of the SSL error dialog. It clears the showing flag, sets the stored
 * choice to 0 and cancels the request unless a button has already answered it.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslDismissListener
  implements DialogInterface.OnDismissListener
{
  private WindowUCWeb webWindow;
  private SslErrorHandler errorHandler;

  SslDismissListener(WindowUCWeb paramWindowUCWeb, SslErrorHandler paramSslErrorHandler)
  {
    this.webWindow = paramWindowUCWeb;
    this.errorHandler = paramSslErrorHandler;
  }

  @Override
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
    this.webWindow.sslDialogShowing = false;
    this.webWindow.lastPosition = 0;
    // sslErrorShown is set by the cancel and proceed buttons before they dismiss, so only a dialog
    // closed some other way reaches this cancel.
    if (!this.webWindow.sslErrorShown)
    {
      try
      {
        this.errorHandler.cancel();
      }
      catch (Exception localException)
      {
      }
    }
  }
}
