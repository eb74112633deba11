package com.uc.browser.bookmark;

import android.content.DialogInterface;

/**
 * Negative button of the already-exists dialog: closes it, the bookmark is not replaced.
 */
final class PasteCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
