/*
 * Runnable posted to the UI handler; it shows theme string 711 as a long toast.
 */
package com.uc.plugin;

import android.widget.Toast;

import unnamed.ThemeManager;

final class InstallSuccessToast implements Runnable
{
    @Override
    public final void run()
    {
        Toast.makeText(PluginManager.activity, ThemeManager.getInstance().getString(711), 1).show();
    }
}
