package com.uc.setting;

import android.content.DialogInterface;

/**
 * Keeps the ticks of a multi-choice dialog in the caller's array, which the positive button then
 * reads.
 */
final class MultiChoiceItemListener implements DialogInterface.OnMultiChoiceClickListener {
    private final boolean[] flags;

    MultiChoiceItemListener(boolean[] flags) {
        this.flags = flags;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        flags[which] = isChecked;
    }
}
