package com.uc.plugin;

import java.util.Vector;

/**
 * Hands one event to the view's plugin on the UI thread, or queues it until the plugin is loaded.
 */
final class EventRunnable implements Runnable {
    String name;
    Object arg;
    private PluginView view;

    EventRunnable(PluginView v) {
        view = v;
    }

    @Override
    public final void run() {
        if (view.plugin != null) {
            view.plugin.dispatchEvent(name, arg, null);
            return;
        }
        if (view.beforeLoadEventNames == null) {
            view.beforeLoadEventNames = new Vector();
            view.beforeLoadEventArgs = new Vector();
            view.beforeLoadEventCallbacks = new Vector();
        }
        view.beforeLoadEventNames.add(name);
        view.beforeLoadEventArgs.add(arg);
        view.beforeLoadEventCallbacks.add(null);
    }
}
