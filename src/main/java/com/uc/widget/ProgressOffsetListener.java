/*
 * Copies each animated Integer into the bar's clipLeft and invalidates it so the next draw uses
 * the new value; the animator must produce Integer values.
 */
package com.uc.widget;

import unnamed.AnimatedValue;
import unnamed.AnimationUpdateListener;

final class ProgressOffsetListener implements AnimationUpdateListener {

    ProgressOffsetListener(UCCustomProgressBar bar) {
        this.progressBar = bar;
    }

    @Override
    public void onAnimationUpdate(AnimatedValue value) {
        progressBar.clipLeft = ((Integer) value.getAnimatedValue())
                .intValue();
        progressBar.invalidate();
    }

    private UCCustomProgressBar progressBar;
}
