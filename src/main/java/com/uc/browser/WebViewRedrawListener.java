/*
 * Change listener that answers repaint requests by invalidating the web view, so Android redraws
 * it.
 */
package com.uc.browser;

import com.uc.widget.ChangeListener;

final class WebViewRedrawListener implements ChangeListener {
    private WebViewJUC webView;

    WebViewRedrawListener(WebViewJUC paramWebViewJUC) {
        this.webView = paramWebViewJUC;
    }

    public final void requestRepaint() {
        this.webView.invalidate();
    }
}
