/*
 * Saves each change of the lock-screen light check box with
 * PlatformPrefs.setFbScreenlockPushLight.
 */
package com.uc.browser.facebook.notification.view;

import android.widget.CompoundButton;

import com.uc.platform.PlatformPrefs;

/** Persists whether a lock-screen push lights the screen. */
final class ScreenLockLightCheckListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Keeps no layout reference; the value goes straight to the preferences.
        PlatformPrefs.setFbScreenlockPushLight(isChecked);
    }
}
