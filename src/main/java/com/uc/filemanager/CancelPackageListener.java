package com.uc.filemanager;

import android.content.DialogInterface;

/**
 * Negative button of the install-package question: closes it, nothing is installed.
 */
final class CancelPackageListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
