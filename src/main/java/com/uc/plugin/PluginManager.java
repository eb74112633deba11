/*
 * Static entry point for the flash plugin. createPlugin makes a lazily created singleton build a
 * PluginView, but only for the shockwave MIME type. One shared PluginLoader, made on first need,
 * downloads, installs and loads the plugin classes. Views, toasts and dialogs read the static
 * handler, activity and context, so initHandler and setActivity must run before views post events
 * or the loader shows toasts.
 */
package com.uc.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.Vector;

public final class PluginManager
{
    /**
     * Ends with a slash because the loader appends "flash/" directly; tmpDir is the download
     * target and tmpLocalDir holds a package that the next PluginLoader constructor installs.
     */
    public static final String pluginDir = com.google.android.gcm.AppUtils.getDataDir() + "/plugins/";
    static final String tmpDir = com.google.android.gcm.AppUtils.getDataDir() + "/tmp";
    public static final String tmpLocalDir = com.google.android.gcm.AppUtils.getDataDir() + "/tmp_local";

    private static PluginManager instance = null;
    /**
     * Private and only read in this class, so the check in createPlugin passes as long as the type
     * matches.
     */
    private static boolean enabled = true;

    private PluginLoader pluginLoader = null;

    static Handler handler = null;
    static Activity activity = null;
    static Context context = null;

    private PluginManager()
    {
    }

    // create plugin whose dialogs use the activity
    public static synchronized PluginView createPlugin(String type, Vector arguments1, Vector arguments2, boolean synchronousCalling)
    {
        PluginView plugin = null;
        // The type match ignores case, so "Application/X-Shockwave-Flash" also creates a view; any
        // other type, or null, returns null.
        if (enabled && type != null && type.equalsIgnoreCase("application/x-shockwave-flash"))
        {
            if (instance == null)
                instance = new PluginManager();
            // A null dialog context makes dialogs use the view's context; synchronousCalling
            // decides whether the view registers for load and progress events.
            plugin = instance.createPluginView(arguments1, arguments2, null, synchronousCalling);
        }
        return plugin;
    }

    // create plugin whose dialogs use the given context
    public static synchronized PluginView createPlugin(String type, Vector arguments1, Vector arguments2, Context context)
    {
        PluginView plugin = null;
        if (enabled && type.equalsIgnoreCase("application/x-shockwave-flash"))
        {
            if (instance == null)
                instance = new PluginManager();
            // This overload always registers the view with the loader.
            plugin = instance.createPluginView(arguments1, arguments2, context, true);
        }
        return plugin;
    }

    public static synchronized PluginManager getInstance()
    {
        if (instance == null)
            instance = new PluginManager();
        return instance;
    }

    // downloads the plugin package from url (the plugin server's answer) and installs it
    public final synchronized void open(String url)
    {
        loader().startDownload(url);
    }

    /**
     * On the first call, the PluginLoader constructor installs any package left in tmpLocalDir,
     * tries to load the plugin and, on success, schedules the update check.
     */
    final synchronized PluginLoader loader()
    {
        if (pluginLoader == null)
            pluginLoader = new PluginLoader();
        return pluginLoader;
    }

    /**
     * Never creates a loader; it returns null until loader() or createPluginView has made one.
     */
    public static PluginLoader getPluginLoader()
    {
        return (instance == null ? null : instance.pluginLoader);
    }

    // create plugin core, creates a PluginView
    private synchronized PluginView createPluginView(Vector arguments1, Vector arguments2, Context c, boolean autoDetect)
    {
        // Overwrites the shared context even with null, so a later download prompt falls back to
        // the activity when the last view had no dialog context.
        context = c;
        if (pluginLoader == null)
            pluginLoader = new PluginLoader();
        PluginView plugin = new PluginView(arguments1, arguments2, activity, handler, c);
        // Only registered views get load and progress callbacks; if the plugin is already loaded
        // and no download runs, registration calls onPluginLoaded at once.
        if(true == autoDetect)
            pluginLoader.registerListener(plugin);// add view to list of listeners receiving update events
        return plugin;
    }

    public static void initHandler()
    {
        handler = new Handler();
    }

    public static void setActivity(Activity act)
    {
        activity = act;
    }

    public static void setContext(Context ctx)
    {
        context = ctx;
    }
}
