package com.uc.browser.facebook.notification.view;

/** Told of the push settings screen's back key and its "adjust type" link. */
public interface OnFacebookNoteLayoutListener {

    /** True when the back key was handled. */
    boolean onBackKeyPressed();

    void onAdjustTypeClicked();
}
