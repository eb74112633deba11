package com.uc.browser;

import android.view.animation.Animation;

/**
 * Drops the own-engine view's scroll animation once it has run, so drawing stops applying its matrix.
 */
final class ScrollAnimationListener implements Animation.AnimationListener {
    private final WebViewJUC webView;

    ScrollAnimationListener(WebViewJUC webView) {
        this.webView = webView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        animation.setAnimationListener(null);
        if (webView.scrollAnimation == animation) {
            webView.scrollAnimation = null;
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
