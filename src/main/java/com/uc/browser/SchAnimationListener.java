/*
 * Completes a ViewWebSch animation. When the animation ends, the listener detaches itself, has the
 * view reset its animation, and then reports the stored x and y targets.
 */
package com.uc.browser;

import android.view.animation.Animation;

final class SchAnimationListener implements Animation.AnimationListener {
    private ViewWebSch sch;
    private int targetY;
    private int targetX;

    SchAnimationListener(ViewWebSch paramViewWebSch, int paramInt1, int paramInt2) {
        this.sch = paramViewWebSch;
        this.targetX = paramInt1;
        this.targetY = paramInt2;
    }

    public final void onAnimationEnd(Animation paramAnimation) {
        // Detached first, so reusing the same animation does not repeat this end handling.
        paramAnimation.setAnimationListener(null);
        this.sch.resetAnimation();
        this.sch.notifyVisibilityChange(this.targetX, this.targetY);
    }

    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    public final void onAnimationStart(Animation paramAnimation) {
    }
}
