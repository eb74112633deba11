package com.uc.browser.bookmark;

import android.content.DialogInterface;

/**
 * Negative button of the export dialog: closes it without writing a file.
 */
final class ExportCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
