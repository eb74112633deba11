package com.uc.plugin;

import android.content.DialogInterface;

/**
 * The negative button of the download question: closes it.
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface d, int which) {
        d.dismiss();
    }
}
