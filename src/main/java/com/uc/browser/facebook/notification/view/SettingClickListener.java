/*
 * Forwards clicks on the adjust-type text to the layout's listener when one is set, and records
 * fb_noti_set on every click either way.
 */
package com.uc.browser.facebook.notification.view;

import android.view.View;

import unnamed.StatCollector;

final class SettingClickListener implements View.OnClickListener {
    private FacebookNoteLayout layout;

    SettingClickListener(FacebookNoteLayout facebookNoteLayout) {
        layout = facebookNoteLayout;
    }

    @Override
    public final void onClick(View view) {
        if (layout.listener != null) {
            layout.listener.onAdjustTypeClicked();
        }
        StatCollector.recordSample("fb_noti_set");
    }
}
