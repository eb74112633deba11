package com.uc.filemanager;

import android.content.DialogInterface;

/**
 * Negative button of the delete question: closes it, the file stays.
 */
final class CancelDeleteListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
