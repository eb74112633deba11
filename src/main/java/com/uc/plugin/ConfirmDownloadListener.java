/*
 * Click handler that opens a non-cancelable confirmation dialog with theme strings. Its positive
 * button gets a DismissDialogListener that is bound to the clicked view, and its negative button
 * gets a DialogCancelListener.
 */
package com.uc.plugin;

import android.view.View;

import unnamed.CustomDialog;
import unnamed.ThemeManager;

final class ConfirmDownloadListener implements View.OnClickListener
{
    private PluginView view;

    ConfirmDownloadListener(PluginView v)
    {
        view = v;
    }

    @Override
    public final void onClick(View btn)
    {
        CustomDialog builder = null;
        // A view with no dialog context shows the dialog on its own context.
        if (view.dialogContext == null)
            builder = new CustomDialog(view.context);
        else
            builder = new CustomDialog(view.dialogContext);
        builder.setTitle(ThemeManager.getInstance().getString(717));
        builder.setCancelable(false);
        builder.setMessage(ThemeManager.getInstance().getString(697));
        builder.setPositiveButton(686, new DismissDialogListener().setView(btn));
        builder.setNegativeButton(685, new DialogCancelListener());
        builder.show();
    }
}
