/*
 * Animation callback that keeps the progress bar's state in step: state 1 on start, and on end
 * state 2 followed by a start of the loop animator.
 */
package com.uc.widget;

import unnamed.AnimationCallback;

final class BarStateListener implements AnimationCallback {

    BarStateListener(UCCustomProgressBar bar) {
        this.progressBar = bar;
    }

    @Override
    public void onAnimationStart() {
        // 开始
        progressBar.state = 1;
    }

    @Override
    public void onAnimationEnd() {
        // 结束
        if (progressBar.state != 3
                && progressBar.state != 4) {
            progressBar.state = 2;
            if (progressBar.loopAnimator != null) {
                progressBar.loopAnimator.start();
            }
        }
    }

    @Override
    public void onAnimationCancel() {
        // nothing to do
    }

    private UCCustomProgressBar progressBar;
}
