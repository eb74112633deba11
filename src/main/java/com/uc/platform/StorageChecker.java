package com.uc.platform;

import java.io.File;

/**
 * Checks the storage a download goes to: 0 when it can be written, -1 when the folder's storage is
 * not there, -2 when the storage has no space left.
 */
public final class StorageChecker {
    private StorageChecker() {
    }

    public static int checkPath(String path) {
        File dir = path == null ? null : new File(path);
        // The nearest existing folder tells which volume the path is on.
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null || !dir.canWrite()) {
            return -1;
        }
        return dir.getUsableSpace() > 0 ? 0 : -2;
    }
}
