/*
 * Stores the notifications switch through FacebookPushManager, then has the layout redraw its
 * alert, adjust-type, lock-screen push and lock-screen light rows.
 */
package com.uc.browser.facebook.notification.view;

import android.widget.CompoundButton;

import com.uc.browser.facebook.notification.FacebookPushManager;

/** Persists the "notifications" push choice, then refreshes the rows that depend on it. */
final class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
    private FacebookNoteLayout layout;

    NotificationCheckListener(FacebookNoteLayout facebookNoteLayout) {
        layout = facebookNoteLayout;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The setting is stored first, and only then are the four rows that depend on it redrawn.
        FacebookPushManager.getInstance().setNotificationEnabled(isChecked);
        layout.updateAlertState();
        layout.updateAdjustTypeVisibility();
        layout.updateScreenLockPushState();
        layout.updateScreenLockLightState();
    }
}
