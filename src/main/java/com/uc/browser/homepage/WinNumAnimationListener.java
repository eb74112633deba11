package com.uc.browser.homepage;

import android.view.animation.Animation;

/**
 * End of the window-count animation: every tool bar shows the final count.
 */
final class WinNumAnimationListener implements Animation.AnimationListener {
    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ViewMainBar.refreshWinNum();
    }
}
