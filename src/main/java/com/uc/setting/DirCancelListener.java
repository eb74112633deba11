package com.uc.setting;

import android.content.DialogInterface;

/**
 * Negative button of the external-card confirmation: the chosen path stays unchecked (it was
 * unchecked before the dialog opened) and the dialog closes.
 */
final class DirCancelListener implements DialogInterface.OnClickListener {
    private final SettingSwitchItem item;

    DirCancelListener(SettingsPanel owner, SettingSwitchItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        item.setChecked(false);
        dialog.dismiss();
    }
}
