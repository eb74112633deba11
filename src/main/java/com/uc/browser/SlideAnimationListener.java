package com.uc.browser;

import android.view.animation.Animation;

/**
 * Drops the WebView's slide animation once it has run, so drawing stops applying its matrix.
 */
final class SlideAnimationListener implements Animation.AnimationListener {
    private final WebViewZoom webView;

    SlideAnimationListener(WebViewZoom webView) {
        this.webView = webView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        animation.setAnimationListener(null);
        if (webView.slideAnimation == animation) {
            webView.slideAnimation = null;
        }
        webView.invalidate();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
