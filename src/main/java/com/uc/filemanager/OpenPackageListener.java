package com.uc.filemanager;

import android.content.DialogInterface;

import com.uc.plugin.PluginManager;

/**
 * Positive button of the install-package question: installs the chosen .upp plugin package and
 * keeps the file.
 */
final class OpenPackageListener implements DialogInterface.OnClickListener {
    private final FileManagerLayout layout;
    private final String path;

    OpenPackageListener(FileManagerLayout layout, String path) {
        this.layout = layout;
        this.path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PluginManager.getPluginLoader().installFile(path, false);
    }
}
