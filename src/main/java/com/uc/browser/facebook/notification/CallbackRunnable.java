package com.uc.browser.facebook.notification;

import android.content.Context;

/** Runs a PushCallback on the thread it is given to. */
final class CallbackRunnable implements Runnable {

    private final PushCallback callback;
    private final Context context;

    CallbackRunnable(PushCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void run() {
        FacebookPushManager.runCallback(callback, context);
    }
}
