/*
 * Dialog dismiss listener whose callback does nothing, so registering it adds no behaviour.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class EmptyDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    EmptyDismissListener()
    {
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
    }
}
