/*
 * Hands each change of the messages check box straight to FacebookPushManager.setMessageEnabled.
 */
package com.uc.browser.facebook.notification.view;

import android.widget.CompoundButton;

import com.uc.browser.facebook.notification.FacebookPushManager;

/** Persists the "messages" push choice. */
final class MessageCheckListener implements CompoundButton.OnCheckedChangeListener {
    private FacebookNoteLayout layout;

    MessageCheckListener(FacebookNoteLayout facebookNoteLayout) {
        layout = facebookNoteLayout;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the manager is told. No row of the layout is refreshed, unlike with the
        // notifications box.
        FacebookPushManager.getInstance().setMessageEnabled(isChecked);
    }
}
