/*
 * Static list of live plugin views plus a shared night-mode flag. Registration returns the current
 * flag so a new view starts in the right mode. Toggling the flag calls enter or exit night mode on
 * every registered view, and each one redraws its current screen.
 */
package com.uc.plugin;

import java.util.Vector;

public final class PluginRegistry
{
    private static Vector views = new Vector();
    private static boolean nightMode = false;

    public static boolean registerView(PluginView view)
    {
        views.add(view);
        return nightMode;
    }

    public static void unregisterView(PluginView view)
    {
        views.remove(view);
    }

    public static void enableNightMode()
    {
        nightMode = true;

        for (PluginView view : (Vector<PluginView>)views)
        {
            view.enterNightMode();
        }
    }

    public static void disableNightMode()
    {
        nightMode = false;

        for (PluginView view : (Vector<PluginView>)views)
        {
            view.exitNightMode();
        }
    }
}
