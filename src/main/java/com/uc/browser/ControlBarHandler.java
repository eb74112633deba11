/*
 * Hides the full-screen control bar, passing true, when a message with what 1 is handled on this
 * handler's thread; every other message code is ignored.
 */
package com.uc.browser;

import android.os.Handler;
import android.os.Message;

final class ControlBarHandler extends Handler {
    private ViewControlBarFullScreen controlBar = null;

    ControlBarHandler(ViewControlBarFullScreen paramViewControlBarFullScreen) {
        this.controlBar = paramViewControlBarFullScreen;
    }

    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 1:
                this.controlBar.hideControlBar(true);
                break;
            default:
                break;
        }
    }
}
