package com.uc.browser.facebook.notification;

import android.content.Context;

/** A step of the Facebook push flow, run on a thread of its own or inline. */
interface PushCallback {

    void execute(Context context);
}
