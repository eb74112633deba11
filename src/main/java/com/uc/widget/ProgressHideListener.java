/*
 * Callback for the hide animation. It sets state 4 on start, which keeps BarStateListener from
 * starting the loop, and on end or cancel behaves like ProgressEndListener.
 */
package com.uc.widget;

import android.view.View;

import unnamed.AnimationCallback;

final class ProgressHideListener implements AnimationCallback {

    ProgressHideListener(UCCustomProgressBar bar) {
        this.progressBar = bar;
    }

    @Override
    public void onAnimationStart() {
        progressBar.state = 4;
    }

    @Override
    public void onAnimationEnd() {
        progressBar.handleAnimationEnd();
    }

    @Override
    public void onAnimationCancel() {
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.reset();
    }

    private UCCustomProgressBar progressBar;
}
