/*
 * Sends a click on the title bar to the layout's OnFacebookNoteLayoutListener as a back-key press.
 */
package com.uc.browser.facebook.notification.view;

import android.view.View;

/** The title bar's back: handled as the back key. */
final class TitleBarClickListener implements View.OnClickListener {
    private FacebookNoteLayout layout;

    TitleBarClickListener(FacebookNoteLayout facebookNoteLayout) {
        layout = facebookNoteLayout;
    }

    @Override
    public final void onClick(View view) {
        // With no listener set the click does nothing. The listener's return value is not used.
        if (layout.listener != null) {
            layout.listener.onBackKeyPressed();
        }
    }
}
