/*
 * Dialog click handler that ends a running plugin download: it removes the click listener from the
 * stored view, then cancels the owner's downloader and clears the reference.
 */
package com.uc.plugin;

import android.content.DialogInterface;
import android.view.View;

final class CancelDownloadListener implements DialogInterface.OnClickListener
{
    View view;
    private PluginLoader owner;

    CancelDownloadListener(PluginLoader p)
    {
        owner = p;
    }

    @Override
    public final void onClick(DialogInterface d, int which)
    {
        view.setOnClickListener(null);
        if (owner.downloader != null)
        {
            owner.downloader.cancel();
            owner.downloader = null;
        }
    }
}
