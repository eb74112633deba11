/*
 * Copies each animated Integer into the bar's loopOffset and invalidates it so the change is
 * redrawn; the animator must produce Integer values.
 */
package com.uc.widget;

import unnamed.AnimatedValue;
import unnamed.AnimationUpdateListener;

final class ProgressSizeListener implements AnimationUpdateListener {

    ProgressSizeListener(UCCustomProgressBar bar) {
        this.progressBar = bar;
    }

    @Override
    public void onAnimationUpdate(AnimatedValue value) {
        progressBar.loopOffset = ((Integer) value.getAnimatedValue())
                .intValue();
        progressBar.invalidate();
    }

    private UCCustomProgressBar progressBar;
}
