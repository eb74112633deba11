/*
 * Dialog button handler that only dismisses the dialog, whatever button index it receives.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class DialogDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    DialogDismissListener()
    {
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
