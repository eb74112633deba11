package com.uc.filemanager;

import android.content.DialogInterface;

/**
 * Negative button of the rename dialog: closes it, the name stays.
 */
final class CancelFolderListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
