/*
 * Runs from the view's handler after the loader reports a loaded plugin. The first time, it calls
 * the plugin's init reflectively with the view's context, both argument vectors, the owning view
 * and PluginView's public methods. It then reports the night mode and adds the plugin window so it
 * fills the layout.
 */
package com.uc.plugin;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

// shows the loaded plugin's window in the view, initializing the plugin on first use
final class LoadedStateRunnable implements Runnable
{
    private PluginView view;

    LoadedStateRunnable(PluginView v)
    {
        view = v;
    }

    @Override
    public final void run()
    {
        // State 3 makes refreshView only repost the night-mode event instead of rebuilding the
        // layout, since the layout now holds the plugin window.
        view.state = 3;
        view.layout.removeAllViews();
        view.layout.setBackgroundDrawable(view.mBgDrawable);
        PluginInstance plugin = view.plugin;
        Context context = view.context;
        Vector argv = view.mPluginArguments1;
        Vector callbacks = view.mPluginArguments2;
        if (!plugin.initialized)
        {
            try
            {
                plugin.initPlugin.invoke(plugin.instance, new Object[] {context, argv, callbacks, plugin.owner, PluginView.class.getMethods()});
                // Set only after invoke returns, so a failed init leaves it false and the next run
                // tries again; the early returns leave the layout cleared and empty.
                plugin.initialized = true;
                // postEvent goes through the handler, so the plugin gets this event only after
                // this run has finished.
                plugin.owner.postEvent("NIGHTMODE", (plugin.owner.inNightMode ? Boolean.TRUE : Boolean.FALSE));
            }
            catch (IllegalArgumentException e)
            { return; }
            catch (IllegalAccessException e)
            { return; }
            catch (InvocationTargetException e)
            { return; }
        }
        // A plugin whose window call fails gives no view, and then nothing is added.
        View window = plugin.getView();
        if (window != null)
            view.layout.addView(window, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
    }
}
