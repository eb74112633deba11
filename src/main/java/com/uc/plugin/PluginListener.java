package com.uc.plugin;

import java.lang.reflect.Method;

/**
 * Hears the plugin loader: download progress in percent (-1 failed) and the loaded plugin class
 * with its initPlugin, getWindow and onEvent methods.
 */
interface PluginListener {
    void onPluginLoaded(Class plugin, Method initPlugin, Method getWindow, Method onEvent);

    void onProgress(int progress);
}
