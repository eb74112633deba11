/*
 * Reacts to the screen-lock push checkbox: saves the new value, records fb_lock_open only when it
 * is switched on, then refreshes the dependent light row.
 */
package com.uc.browser.facebook.notification.view;

import android.widget.CompoundButton;

import com.uc.platform.PlatformPrefs;

import unnamed.StatCollector;

final class ScreenLockCheckListener implements CompoundButton.OnCheckedChangeListener {
    private FacebookNoteLayout layout;

    ScreenLockCheckListener(FacebookNoteLayout facebookNoteLayout) {
        layout = facebookNoteLayout;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            StatCollector.recordSample("fb_lock_open");
        }
        PlatformPrefs.setFbScreenlockPush(isChecked);
        // The box already holds its new value here, so the light row reads it.
        layout.updateScreenLockLightState();
    }
}
