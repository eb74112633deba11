/*
 * Runnable that forwards a notification to the window's callback when one is set, and otherwise
 * does nothing.
 */
package com.uc.browser;

final class NotifyWindowTask implements Runnable {

    private WindowUCWeb webWindow;

    NotifyWindowTask(WindowUCWeb webWindow) {
        this.webWindow = webWindow;
    }

    @Override
    public final void run() {
        if (webWindow.callBack != null) {
            webWindow.callBack.onWindowNotify();
        }
    }
}
