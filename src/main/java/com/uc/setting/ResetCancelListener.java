package com.uc.setting;

import android.content.DialogInterface;

/**
 * Negative button of the reset confirmation: closes it, nothing is reset.
 */
final class ResetCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
