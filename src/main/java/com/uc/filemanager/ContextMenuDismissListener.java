package com.uc.filemanager;

import android.content.DialogInterface;

/**
 * Closing the file context menu needs no further step; the dialog only requires a listener.
 */
final class ContextMenuDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
