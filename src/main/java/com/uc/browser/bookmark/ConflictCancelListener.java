package com.uc.browser.bookmark;

import android.content.DialogInterface;

/**
 * Negative button of the bookmark conflict dialog: closes it and keeps the stored bookmark.
 */
final class ConflictCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
