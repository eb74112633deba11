package com.uc.setting;

import android.content.DialogInterface;

/**
 * A row of a single-choice setting dialog: shows the picked label under the item, hands the
 * matching value to the panel and closes the dialog.
 */
final class ChoiceClickListener implements DialogInterface.OnClickListener {
    private final SettingsPanel owner;
    private final String key;
    private final Object[] values;
    private final SettingItem item;
    private final String[] labels;

    ChoiceClickListener(SettingsPanel owner, String key, Object[] values, SettingItem item, String[] labels) {
        this.owner = owner;
        this.key = key;
        this.values = values;
        this.item = item;
        this.labels = labels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which >= 0 && which < values.length) {
            item.setSubtitle(labels[which]);
            owner.onValueChanged(key, values[which]);
        }
        dialog.dismiss();
    }
}
