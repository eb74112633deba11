/*
 * Runnable posted to the UI handler; it shows theme string 690 as a long toast.
 */
package com.uc.plugin;

import android.widget.Toast;

import unnamed.ThemeManager;

final class InstallFailedToast implements Runnable
{
    @Override
    public final void run()
    {
        Toast.makeText(PluginManager.activity, ThemeManager.getInstance().getString(690), 1).show();
    }
}
