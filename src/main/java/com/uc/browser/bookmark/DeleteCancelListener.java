package com.uc.browser.bookmark;

import android.content.DialogInterface;

/**
 * Negative button of the delete-bookmark dialog: closes it, the entry stays.
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
