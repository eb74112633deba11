package com.uc.browser.bookmark;

import android.content.DialogInterface;

/**
 * Negative button of the delete-folder dialog: closes it, the folder stays.
 */
final class FolderCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
