package com.uc.browser;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A press on the top bar first hides the soft keyboard the page may have open; the bar then
 * handles the touch itself.
 */
final class WebSchTouchListener implements View.OnTouchListener {
    private final BrowserView browserView;

    WebSchTouchListener(BrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) browserView.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(browserView.getWindowToken(), 0);
            }
        }
        return false;
    }
}
