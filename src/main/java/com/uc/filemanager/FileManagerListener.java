package com.uc.filemanager;

import java.io.File;

/** What the file manager layout tells its owner. */
public interface FileManagerListener {
    /** The folder shown changed; the next open starts there. */
    void onDirectoryChanged(File dir);

    /** Back at the top folder; true when the owner closed the file manager. */
    boolean handleBack();
}
