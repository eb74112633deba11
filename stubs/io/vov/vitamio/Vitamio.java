package io.vov.vitamio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the Vitamio player library's static helper (outside code, not on a registry):
 * unpacks a downloaded library package and reads the version files in it. No native player.
 */
public final class Vitamio {
    /** Version of the player built into the app. */
    public static final String VERSION = "stub-1.0";

    private Vitamio() {
    }

    public static String getVersion() {
        return VERSION;
    }

    /** The version of the library installed in dir (its childVer file), null when there is none. */
    public static String getVersion(String dir) {
        return getChildVer(dir);
    }

    /** Unpacks zipPath into destDir (plain entries only); true when every entry was written. */
    public static boolean extractLibs(String zipPath, String destDir, String version) {
        File dest = new File(destDir);
        if (!dest.isDirectory() && !dest.mkdirs()) {
            return false;
        }
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            int count = 0;
            while ((entry = in.getNextEntry()) != null) {
                String name = new File(entry.getName()).getName();
                if (entry.isDirectory() || name.length() == 0) {
                    continue;
                }
                OutputStream out = new FileOutputStream(new File(dest, name));
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
                count++;
            }
            return count > 0;
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** The text of dir/childVer, trimmed; null when it can't be read. */
    public static String getChildVer(String dir) {
        if (dir == null) {
            return null;
        }
        File file = new File(dir, "childVer");
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), "UTF-8").trim();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
