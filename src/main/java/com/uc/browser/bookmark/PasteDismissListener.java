package com.uc.browser.bookmark;

import android.content.DialogInterface;

/**
 * However the already-exists dialog closes, the bookmark list is reloaded so it shows what was
 * stored.
 */
final class PasteDismissListener implements DialogInterface.OnDismissListener {
    private final BookmarkPageView view;

    PasteDismissListener(BookmarkPageView view) {
        this.view = view;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        view.tabContainer.loadBookmarks();
    }
}
