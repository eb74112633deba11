package com.uc.browser.bookmark;

import android.content.DialogInterface;

/**
 * Negative button of the file-exists question on export: the file is kept and the export dialog
 * opens again with the same folder and name, so another name can be typed.
 */
final class BookmarkOverwriteListener implements DialogInterface.OnClickListener {
    private final BookmarkPageView view;
    private final String dir;
    private final String name;

    BookmarkOverwriteListener(BookmarkPageView view, String dir, String name) {
        this.view = view;
        this.dir = dir;
        this.name = name;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BookmarkPageView.openExportDialog(view, dir, name);
    }
}
