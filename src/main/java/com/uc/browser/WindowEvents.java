package com.uc.browser;

import android.view.MotionEvent;

import unnamed.MessageIds;

/**
 * The hub's listener on every window: what the current window reports reaches the address bar and
 * the toolbar. Reports of windows in the background change nothing on screen.
 */
final class WindowEvents implements WindowUCWebListener {
    private BrowserController owner;

    WindowEvents(BrowserController owner) {
        this.owner = owner;
    }

    private void refreshToolbar(WindowUCWeb window) {
        if (window != null && window == owner.getCurrentWindow())
            BrowserController.postMessageNoArgs(MessageIds.REFRESH_TOOLBAR);
    }

    @Override
    public void onWindowNotify() {
        BrowserController.postMessageNoArgs(MessageIds.REFRESH_TOOLBAR);
    }

    @Override
    public void onPageProgress(WindowUCWeb window, int scrollY, int oldScrollY) {
        // The current page scrolled (WebViewZoom.onScrollChanged): down, the bar slides out.
        if (window != null && window == owner.getCurrentWindow())
            owner.slideToolbar(scrollY > oldScrollY, BrowserController.BAR_SLIDE_TIME);
    }

    @Override
    public void onTitleChanged(WindowUCWeb window, String title) {
        if (window != null && window == owner.getCurrentWindow() && owner.browserView != null)
            owner.browserView.getWebSchView().setWebsiteTitle(title);
    }

    @Override
    public boolean onTouch(WindowUCWeb window, MotionEvent event) {
        return false;
    }

    @Override
    public void onProgressChanged(WindowUCWeb window, int progress) {
        refreshToolbar(window);
    }

    @Override
    public void onViewAttached(WindowUCWeb window) {
        refreshToolbar(window);
        // A page in place of the start page ends its drag and edit mode.
        if (window != null && window == owner.getCurrentWindow() && !window.isStartPageCurrent())
            BrowserController.postMessageNoArgs(MessageIds.CLOSE_FOLDER);
    }

    @Override
    public void onNavigated(WindowUCWeb window) {
        refreshToolbar(window);
    }

    @Override
    public void onNavigationChanged(WindowUCWeb window) {
        refreshToolbar(window);
    }
}
