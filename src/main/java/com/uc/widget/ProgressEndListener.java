/*
 * Callback for the progress bar's final animation: a normal end hands off to handleAnimationEnd,
 * while a cancel hides the bar and resets it.
 */
package com.uc.widget;

import android.view.View;

import unnamed.AnimationCallback;

final class ProgressEndListener implements AnimationCallback {
    
    ProgressEndListener(UCCustomProgressBar bar) {
        this.progressBar = bar;
    }

    @Override
    public void onAnimationStart() {
        // nothing to do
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
