package com.uc.browser.facebook.notification;

/** What the Facebook push settings screen shows about registration. */
public enum RegisterState {
    StateDefault,
    StateGCMUnavailable,
    StateGCMRegisterError,
    StateRegistError,
    StateNetWorkUnvailable,
    StateRegisting,
    StateRegistSuccess
}
