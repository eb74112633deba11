/*
 * Runnable that rebuilds the window's children around its active view: it clears every child,
 * passes the draw flag, then re-adds the view at match-parent size, focuses it and tells the
 * callback.
 */
package com.uc.browser;

import android.view.View;

final class ReattachViewTask implements Runnable {

    private WindowUCWeb webWindow;
    private boolean drawExWebWindow;

    ReattachViewTask(WindowUCWeb webWindow, boolean drawExWebWindow) {
        this.webWindow = webWindow;
        this.drawExWebWindow = drawExWebWindow;
    }

    @Override
    public final void run() {
        webWindow.removeAllViews();
        webWindow.activeView.setDrawExWebWindow(drawExWebWindow);
        final View childView = (View) webWindow.getActiveView();
        if (childView != null) {
            webWindow.tryPlayVideo(childView);
            webWindow.addView(childView, BrowserController.matchParentParams);
            // Focus errors are swallowed so that the attach callback still runs.
            try {
                childView.requestFocus();
            } catch (Exception e) {
            }
            if (webWindow.callBack != null) {
                webWindow.callBack.onViewAttached(webWindow);
            }
        }
    }
}
