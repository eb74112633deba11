/*
 * Handles the delayed long-press message from dispatchTouch by calling onLongPress at the down
 * point, unless the pointer has moved.
 */
package com.uc.widget;

import android.os.Handler;
import android.os.Message;

final class LongPressHandler extends Handler {
    private BaseWidget view;

    LongPressHandler(BaseWidget ucwidget) {
        view = ucwidget;
    }

    @Override
    public final void handleMessage(Message message) {
        // Only a true return sets longPressed; dispatchTouch then consumes the rest of the
        // gesture.
        if (message.what == BaseWidget.STATE_LONGPRESS && !view.moved
                && view.onLongPress(view.downX, view.downY)) {
            view.longPressed = true;
        }
    }
}
