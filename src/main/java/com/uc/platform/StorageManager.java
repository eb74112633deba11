package com.uc.platform;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The external storage the file manager, the download folder setting and the bookmark files use:
 * whether the card is mounted, its root, the default download folder on it, and the roots of all
 * storage volumes (the primary one first, then those named in SECONDARY_STORAGE).
 */
public final class StorageManager {
    private static StorageManager instance;

    public static synchronized StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    public final boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The primary external storage root, e.g. "/sdcard". */
    public final String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** The download folder on the primary storage. */
    public final String getDefaultPath() {
        return new File(getRootPath(), Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    /** Download folders, one on each storage volume that exists; the primary one first. */
    public final List getPaths() {
        List paths = new ArrayList();
        paths.add(getDefaultPath());
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (secondary != null) {
            String[] roots = secondary.split(":");
            for (int i = 0; i < roots.length; i++) {
                File root = new File(roots[i]);
                if (roots[i].length() > 0 && root.isDirectory()) {
                    paths.add(new File(root, Environment.DIRECTORY_DOWNLOADS).getPath());
                }
            }
        }
        return paths;
    }
}
