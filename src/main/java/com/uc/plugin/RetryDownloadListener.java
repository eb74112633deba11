package com.uc.plugin;

/**
 * The retry button after a failed download: asks again before fetching the plugin, as the
 * download button does.
 */
final class RetryDownloadListener extends StartDownloadListener {

    RetryDownloadListener(PluginView v) {
        super(v);
    }
}
