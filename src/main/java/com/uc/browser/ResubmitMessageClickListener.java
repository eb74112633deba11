/*
 * Dialog button that sends its Message only when the message and its target handler are both set.
 * Any exception from sending is ignored, so the dialog is still dismissed.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.os.Message;

final class ResubmitMessageClickListener
  implements DialogInterface.OnClickListener
{
  private Message message;

  ResubmitMessageClickListener(Message paramMessage)
  {
    this.message = paramMessage;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if ((this.message != null) && (this.message.getTarget() != null))
    {
      try
      {
        this.message.sendToTarget();
      }
      catch (Exception localException)
      {
      }
    }
    paramDialogInterface.dismiss();
  }
}
