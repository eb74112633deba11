/*
 * Dialog button that sends its stored Message to that message's target, skipping the send when the
 * message is null.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.os.Message;

final class ResendMessageClickListener
  implements DialogInterface.OnClickListener
{
  private Message message;

  ResendMessageClickListener(Message paramMessage)
  {
    this.message = paramMessage;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.message != null)
      this.message.sendToTarget();
    // Dismissal comes last and runs even with no message.
    paramDialogInterface.dismiss();
  }
}
