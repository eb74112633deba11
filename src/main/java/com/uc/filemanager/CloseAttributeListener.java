package com.uc.filemanager;

import android.content.DialogInterface;

/**
 * The only button of the file properties dialog: closes it.
 */
final class CloseAttributeListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
