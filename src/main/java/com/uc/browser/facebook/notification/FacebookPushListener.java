package com.uc.browser.facebook.notification;

/** Told how the Facebook push registration goes (drives the push settings screen's state). */
public interface FacebookPushListener {

    void onNetworkUnavailable();

    void onTokenChanged();

    void onDisabled();

    void onRegistrationSuccess();

    void onRegistrationFailed();
}
