package com.uc.browser.bookmark;

import android.content.DialogInterface;

/**
 * Negative button of the clear-bookmarks dialog: closes it, nothing is cleared.
 */
final class ClearListCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
