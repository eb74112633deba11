package com.uc.setting;

import android.content.DialogInterface;

/**
 * Positive button of the reset confirmation: closes it and resets the settings to defaults.
 */
final class ResetConfirmListener implements DialogInterface.OnClickListener {
    private final SettingsPanel owner;

    ResetConfirmListener(SettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.performReset("reset");
    }
}
