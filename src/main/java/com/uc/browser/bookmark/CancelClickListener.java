package com.uc.browser.bookmark;

import android.content.DialogInterface;

/**
 * Negative button of the import-conflict dialog: closes it, the file is neither moved nor copied.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
