package com.uc.plugin;

import android.view.View;

/**
 * The cancel button while the plugin downloads: pauses it and asks whether to stop.
 */
final class CancelDownloadingListener implements View.OnClickListener {
    @Override
    public final void onClick(View btn) {
        PluginLoader loader = PluginManager.getPluginLoader();
        if (loader != null) {
            loader.showDownloadPrompt(btn);
        }
    }
}
