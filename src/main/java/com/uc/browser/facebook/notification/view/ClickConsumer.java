package com.uc.browser.facebook.notification.view;

import android.view.View;

/** Takes clicks on the screen's background so they don't reach the views below it. */
final class ClickConsumer implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
    }
}
