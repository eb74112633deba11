package com.uc.filemanager;

import java.io.File;
import java.io.FileFilter;

/**
 * Lets every folder through, and every file while the adapter has no filter list; otherwise only
 * files whose name ends with one of the adapter's entries (compared without case).
 */
final class EntryFilter implements FileFilter {
    private final FileListAdapter adapter;

    EntryFilter(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean accept(File file) {
        if (file.isDirectory() || adapter.paths == null) {
            return true;
        }
        String name = file.getName().toLowerCase();
        for (int i = 0; i < adapter.paths.length; i++) {
            if (name.endsWith(adapter.paths[i].toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
