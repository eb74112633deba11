/*
 * Copies each animated Float into the bar's progress and invalidates it so the next draw shows it;
 * non-Float values fail the cast.
 */
package com.uc.widget;

import unnamed.AnimatedValue;
import unnamed.AnimationUpdateListener;

final class FloatAnimationListener implements AnimationUpdateListener {

    FloatAnimationListener(UCCustomProgressBar bar) {
        this.progressBar = bar;
    }

    @Override
    public void onAnimationUpdate(AnimatedValue value) {
        progressBar.progress = ((Float) value.getAnimatedValue()).floatValue();
        progressBar.invalidate();
    }

    private UCCustomProgressBar progressBar;
}
