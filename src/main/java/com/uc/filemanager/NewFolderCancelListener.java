package com.uc.filemanager;

import android.content.DialogInterface;

/**
 * Negative button of the new-folder dialog: closes it without creating a folder.
 */
final class NewFolderCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
