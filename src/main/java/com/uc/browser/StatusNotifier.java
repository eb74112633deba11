package com.uc.browser;

/**
 * Takes the own engine's status reports (BrowserClientCallback.onReceive): the current page is
 * redrawn so that it shows the new state.
 */
public final class StatusNotifier {
    public final void notifyStatus(int status) {
        BrowserController controller = BrowserController.getInstance();
        if (controller != null && controller.getCurrentWindow() != null)
            controller.getCurrentWindow().postInvalidate();
    }
}
