package com.uc.browser.bookmark;

import android.content.DialogInterface;

/**
 * Negative button of the clear-all dialog: closes it, nothing is cleared.
 */
final class ClearAllCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
