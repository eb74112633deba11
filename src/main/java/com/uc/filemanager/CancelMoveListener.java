package com.uc.filemanager;

import android.content.DialogInterface;

/**
 * Negative button of the overwrite question when moving: closes it, nothing is moved.
 */
final class CancelMoveListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
