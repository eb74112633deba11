package com.uc.browser;

import android.content.DialogInterface;

import unnamed.StatCollector;

/**
 * Dialog click listener which sends the statistical message
 * and closes the dialog.
 */
final class LogDismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The sample is recorded on every click, whichever button was pressed.
        StatCollector.recordSample("h10");
        dialog.dismiss();
    }
}
