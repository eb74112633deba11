package com.uc.browser.bookmark;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Positive button of the rename-folder dialog: renames the current folder to the typed text.
 */
final class FolderRenameConfirmListener implements DialogInterface.OnClickListener {
    private final BookmarkPageView view;
    private final EditText input;

    FolderRenameConfirmListener(BookmarkPageView view, EditText input) {
        this.view = view;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BookmarkPageView.renameFolder(view, input.getText().toString());
    }
}
