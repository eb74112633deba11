package com.uc.plugin;

import android.content.DialogInterface;

/**
 * The "keep downloading" answer to the cancel question: the paused download starts again.
 */
final class DownloadDeclineListener implements DialogInterface.OnClickListener {
    private PluginLoader owner;

    DownloadDeclineListener(PluginLoader p) {
        owner = p;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        if (owner.downloader != null) {
            owner.retryDownload(owner.downloader.url);
        }
    }
}
