package com.uc.plugin;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a plugin package (a .upp file, a zip holding flash.apk) into the plugin directory.
 */
public final class PluginInstaller
{
    private final File pack;
    private final File dir;

    public PluginInstaller(File pack, File dir, Activity activity)
    {
        this.pack = pack;
        this.dir = dir;
    }

    // a package the user opened: installed through the plugin loader, the file is kept
    public static void install(Context context, String path)
    {
        PluginManager.getInstance().loader().installFile(path, false);
    }

    // writes every file of the package into the directory; false when the package is unreadable
    public final boolean unpack()
    {
        if (!pack.isFile() || !(dir.isDirectory() || dir.mkdirs()))
            return false;
        ZipInputStream in = null;
        try
        {
            in = new ZipInputStream(new FileInputStream(pack));
            boolean any = false;
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null)
            {
                File out = new File(dir, entry.getName());
                // entries may not leave the plugin directory
                if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
                    return false;
                if (entry.isDirectory())
                {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try
                {
                    int n;
                    while ((n = in.read(buf)) > 0)
                        os.write(buf, 0, n);
                }
                finally
                {
                    os.close();
                }
                any = true;
            }
            return any;
        }
        catch (IOException e)
        {
            return false;
        }
        finally
        {
            com.google.android.gcm.AppUtils.closeQuietly((InputStream) in);
        }
    }

    // true when the unpacked plugin is in place
    public final boolean verify()
    {
        return new File(dir, "flash.apk").isFile();
    }
}
