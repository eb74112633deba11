/*
 * Positive-button handler for the plugin confirmation dialogs. It removes the click listener from
 * the bound button, sets the "flash" plugin entry to "0", then dismisses the dialog.
 */
package com.uc.plugin;

import android.content.DialogInterface;
import android.view.View;

import unnamed.TabController;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener
{
    private View view;

    /**
     * Returns this so it can be chained into setPositiveButton; onClick needs the view set first.
     */
    public final DialogInterface.OnClickListener setView(View v)
    {
        view = v;
        return this;
    }

    @Override
    public final void onClick(DialogInterface d, int which)
    {
        view.setOnClickListener(null);
        TabController.getInstance().setPlugin("flash", "0");
        d.dismiss();
    }
}
