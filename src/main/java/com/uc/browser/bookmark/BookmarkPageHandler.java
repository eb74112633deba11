package com.uc.browser.bookmark;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

/**
 * Message 1, posted shortly after a dialog with a text field opens, brings up the soft keyboard.
 */
final class BookmarkPageHandler extends Handler {
    private final BookmarkPageView view;

    BookmarkPageHandler(BookmarkPageView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
