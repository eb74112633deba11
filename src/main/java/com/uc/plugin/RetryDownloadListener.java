package com.uc.plugin;

import android.view.View;

/**
 * The retry button after a failed download: asks again before fetching the plugin.
 */
final class RetryDownloadListener implements View.OnClickListener {
    private PluginView view;

    RetryDownloadListener(PluginView v) {
        view = v;
    }

    @Override
    public final void onClick(View btn) {
        view.showConfirmDialog(btn);
    }
}
