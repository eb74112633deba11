package com.uc.browser.bookmark;

import android.content.DialogInterface;

/**
 * Negative button of the rename-folder dialog: closes it, the name stays.
 */
final class FolderRenameCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
