/*
 * Picture listener that redraws the window's zoom web view on each new picture, whichever WebView
 * reported it.
 */
package com.uc.browser;

import android.graphics.Picture;
import android.webkit.WebView;

final class WebPictureListener implements WebView.PictureListener {

    private WindowUCWeb webWindow;

    WebPictureListener(WindowUCWeb webWindow) {
        this.webWindow = webWindow;
    }

    @Override
    public final void onNewPicture(WebView view, Picture picture) {
        webWindow.invalidateView(webWindow.zoomWebView);
    }
}
