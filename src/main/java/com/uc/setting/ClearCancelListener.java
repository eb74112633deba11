package com.uc.setting;

import android.content.DialogInterface;

/**
 * Negative button of the clear-records dialog: closes it, nothing is cleared.
 */
final class ClearCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
