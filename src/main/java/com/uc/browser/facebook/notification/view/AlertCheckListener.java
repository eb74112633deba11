/*
 * Hands each change of the sound-and-vibration check box straight to
 * FacebookPushManager.setAlertEnabled.
 */
package com.uc.browser.facebook.notification.view;

import android.widget.CompoundButton;

import com.uc.browser.facebook.notification.FacebookPushManager;

/** Persists the sound-and-vibration choice. */
final class AlertCheckListener implements CompoundButton.OnCheckedChangeListener {
    private FacebookNoteLayout layout;

    AlertCheckListener(FacebookNoteLayout facebookNoteLayout) {
        layout = facebookNoteLayout;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the manager is told. No row of the layout is refreshed, unlike with the
        // notifications box.
        FacebookPushManager.getInstance().setAlertEnabled(isChecked);
    }
}
