package com.uc.setting;

import android.content.DialogInterface;

/**
 * Negative button of a single-choice setting dialog: closes it, the value stays.
 */
final class ChoiceCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
