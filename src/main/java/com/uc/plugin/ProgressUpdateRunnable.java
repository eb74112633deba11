/*
 * Posted by PluginView.onProgress; for example, 512 of 1024 bytes reaches here as 512 * 95 / 1024
 * = 47.
 */
package com.uc.plugin;

import android.widget.ProgressBar;

// shows the download progress in the view; a negative value means the download failed
final class ProgressUpdateRunnable implements Runnable
{
    int progress;
    private PluginView view;

    ProgressUpdateRunnable(PluginView v)
    {
        view = v;
    }

    @Override
    public final void run()
    {
        if (progress < 0)
        {
            view.showDownloadFailedView();
        }
        else
        {
            // Any other state, including 4, first sends the plugin a BACKGROUND event, then
            // inflates the layout that holds the progress bar; a view already in state 1 only
            // updates the bar.
            if (view.state != 1)
            {
                view.postEvent("BACKGROUND", null);
                view.showDownloadingView();
            }
            ProgressBar bar = (ProgressBar)view.layout.findViewById(com.uc.browser1042.handler400.R.id.plugin_progressbar);
            if (bar != null)
            {
                bar.setProgress(progress);
                bar.postInvalidate();
            }
        }
    }
}
