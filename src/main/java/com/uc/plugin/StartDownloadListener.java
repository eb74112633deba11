package com.uc.plugin;

import android.view.View;

/**
 * The download button of a plugin that is not installed: asks before fetching it.
 */
class StartDownloadListener implements View.OnClickListener {
    private PluginView view;

    StartDownloadListener(PluginView v) {
        view = v;
    }

    @Override
    public final void onClick(View btn) {
        view.showConfirmDialog(btn);
    }
}
