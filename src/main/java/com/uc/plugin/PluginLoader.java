package com.uc.plugin;

import android.content.Context;
import android.view.View;

import com.uc.browser.AlertDialogBuilder;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.Vector;

import unnamed.PageLoader;
import unnamed.ProgressListener2;
import unnamed.ThemeManager;

public final class PluginLoader implements ProgressListener2
{
    private Class pluginClass; // class instance passed to plugin views, used for invoking the plugin
    
    private Method initMethod; // plugin view initPlugin method: used for initializing the plugin context
    
    private Method windowMethod; // plugin view getWindow method: used for creating/getting the plugin view
    
    private Method eventMethod; // plugin view onEvent method: used to dispatch events to the plugin view
    
    private boolean loaded = false; // plugin classes loaded
    
    private boolean ready = true; // false while a download is running
    
    PageLoader downloader = null;
    
    boolean downloading = false; // while set, download progress is not reported
    
    String version = "0";
    
    private Vector listeners = new Vector(); // listeners for progress and load events

    PluginLoader()
    {
        File tmpLocal = new File(PluginManager.tmpLocalDir);
        if (tmpLocal.exists())// a package kept back by an earlier install
        {
            installDownloaded(PluginManager.tmpLocalDir);

            tmpLocal.delete();
        }
        if (loadPlugin())
        {
            Timer timer1 = new Timer();
            timer1.schedule(new UpdateCheckTask(this), 5000L);
        }
    }

    // pauses the running download and asks whether to cancel it
    public final void showDownloadPrompt(View view)
    {
        downloading = true;
        if (downloader != null)
        {
            downloader.pause();
            AlertDialogBuilder builder;
            if (PluginManager.context == null)
            {
                builder = new AlertDialogBuilder(PluginManager.activity);
            }
            else
            {
                builder = new AlertDialogBuilder(PluginManager.context);
            }
            builder.setTitle(ThemeManager.getInstance().getString(707));
            builder.setNotCancelable();
            builder.setMessage(ThemeManager.getInstance().getString(708));
            CancelDownloadListener listener = new CancelDownloadListener(this);
            listener.view = view;
            // positive button (Cancel) cancels the download, negative (OK) lets it go on
            builder.setPositiveButton(ThemeManager.getInstance().getString(685), listener).setNegativeButton(ThemeManager.getInstance().getString(686), new DownloadDeclineListener(this));
            builder.create();
            builder.show2();
        }
    }

    // downloads the plugin package from the given URL into the tmp file
    public final synchronized void startDownload(String URL)
    {
        ready = false;
        downloading = false;
        notifyProgress(0);
        downloader = new PageLoader(URL, PluginManager.tmpDir, this);
        downloader.start();
    }

    public final synchronized void retryDownload(String URL)
    {
        startDownload(URL);
    }

    // add view to list of listeners receiving update events
    public final void registerListener(PluginListener l)
    {
        if(loaded && ready)
        {
            l.onPluginLoaded(pluginClass, initMethod, windowMethod, eventMethod);
        }
        listeners.add(l);
    }

    // remove listener from the list receiving update events
    public final void unregisterListener(PluginListener l)
    {
        listeners.remove(l);
    }

    // load the class file and the desired methods
    private boolean loadPlugin()
    {   boolean bLoad = false;
        if (loaded)// loaded already
        {
            bLoad = true;
        }
        else
        {
        File pluginDir = new File(getPluginDir());
        if (!pluginDir.exists()) pluginDir.mkdirs();

        // load the plugin classes from flash.apk in pluginDir
        DexClassLoader dexloader = new DexClassLoader(getPluginDir() + "flash.apk", getPluginDir(),
                getPluginDir(), ClassLoader.getSystemClassLoader());

        try
        {
            pluginClass = dexloader.loadClass("com.uc.plugins.flash.FlashPlugin");
        }
        catch(ClassNotFoundException e)
        {
            return bLoad;
        }
        try
        {
            // Use reflection to obtain methods from flash plugin
            // Methods retrieved: initPlugin, getWindow, onEvent
            Class args[] = {Context.class, Vector.class, Vector.class, Object.class, Method[].class};
            initMethod = pluginClass.getMethod("initPlugin", args);
            windowMethod = pluginClass.getMethod("getWindow", null);
            Class args2[] = {String.class, Object.class, Object.class};
            eventMethod = pluginClass.getMethod("onEvent", args2);
        }
        catch(SecurityException e)
        {
            return bLoad;
        }
        catch(NoSuchMethodException e)
        {
            return bLoad;
        }

        try
        {
            // Use reflection to read the version from the flash plugin's Info class
            Class flashInfo = dexloader.loadClass("com.uc.plugins.flash.Info");
            Method getInfo = flashInfo.getMethod("getVersion", null);
            version = (String)getInfo.invoke(null, null);
        }
        catch(Exception e)
        {
            return bLoad;
        }
        loaded = true;
        bLoad = true;
        }
        return bLoad;
    }

    // reports download progress (percent, -1 on failure) to all listeners
    private void notifyProgress(int percent)
    {
        for (int i = 0; i < listeners.size(); ++i)
        {
            ((PluginListener)listeners.get(i)).onProgress(percent);
        }
    }

    public final boolean isLoaded()
    {
        return loaded;
    }

    private boolean installDownloaded(String filePath)
    {
        // Use class PluginInstaller to unpack the downloaded package into the plugin directory
        PluginInstaller install = new PluginInstaller(new File(filePath), new File(getPluginDir()), PluginManager.activity);
        boolean complete = false;
        if (install.unpack())
        {
            copyFile(filePath, com.google.android.gcm.AppUtils.getDataDir() + "/flash.upp");
            if (loaded)
            {
                File src = new File(filePath);
                File target = new File(PluginManager.tmpLocalDir);
                src.renameTo(target);// the constructor installs it from tmp_local
                InstallSuccessToast toast = new InstallSuccessToast();
                PluginManager.handler.post(toast);
                complete = true;
            }
            else
            {
                PluginInstaller installer = new PluginInstaller(new File(filePath), new File(getPluginDir()),
                    PluginManager.activity);
                complete = installer.verify();
            }
        }
        return complete;
    }

    private static void copyFile(String src, String target)
    {
        boolean zr = true;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        int size = 10240;
        File f = new File(src);
        File f2 = new File(target);
        File f3 = new File(f2.getParent());
        if (!f3.exists())
        {
            zr = f3.mkdirs();
        }
        if (zr)
        {
            try
            {
                byte[] buf = new byte[size];
                fis = new FileInputStream(f);
                fos = new FileOutputStream(f2);
                while (fis.available() > 0)
                {
                    int len = fis.read(buf);
                    fos.write(buf, 0, len);
                }
                zr = true;
            }
            catch (Exception ex)
            {
                zr = false;
            }
            finally
            {
                if (fis != null)
                {
                    try { fis.close(); } catch (IOException ex) {}
                }
                if (fos != null)
                {
                    try { fos.close(); } catch (IOException ex) {}
                }
            }
        }
        if (!zr)
        {
            f2.delete();
        }
    }

    private static String getPluginDir()
    {
        return PluginManager.pluginDir + "flash/";
    }

    public final boolean installFile(String filePath, boolean delete)
    {
        if(installDownloaded(filePath) && loadPlugin())// unpack, then load the plugin classes
        {

            for(int i = 0; i < listeners.size(); ++i)
            {
                ((PluginListener)listeners.get(i)).onPluginLoaded(pluginClass, initMethod, windowMethod, eventMethod);
            }
            if(delete == true)
            {
                File file = new File(filePath);
                file.delete();
            }
            return true;
        }
        else
        return false;
    }

    @Override
    public final void onHeader(String url, String filePath)
    {
        if (filePath != null)
        {
            downloader = null;
            if (!ready)
            {
                ready = true;
                downloading = true;
                installFile(filePath, true);
                if (!loaded)
                {
                    onStart(filePath);
                }
            }
        }
    }

    @Override
    public final void onStart(String filePath)
    {
        InstallFailedToast toast = new InstallFailedToast();
        PluginManager.handler.post(toast);
        downloading = true;
        ready = true;
        downloader = null;
        if (filePath != null)
        {
            File file = new File(filePath);
            file.delete();
        }
        notifyProgress(-1);
    }

    @Override
    public final void onProgress(int progress, int total)
    {
        if (!downloading)
        {
            notifyProgress(progress * 95 / total);
        }
    }

    @Override
    public final void onFailure(String filePath)
    {
        onStart(filePath);
    }
}
