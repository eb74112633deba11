/*
 * Forwards animation start and stop requests unchanged to the BookmarkCallback given at
 * construction; only code in this package can build a controller.
 */
package com.uc.browser;

import android.view.animation.Animation;

import unnamed.BookmarkCallback;

public final class AnimationController {

    private BookmarkCallback animator;

    public final void startAnimation(Animation paramAnimation) {
        this.animator.startAnimation(paramAnimation);
    }

    public final void stopAnimation(Animation paramAnimation) {
        this.animator.stopAnimation(paramAnimation);
    }

    AnimationController(BookmarkCallback paramBookmarkCallback) {
        this.animator = paramBookmarkCallback;
    }
}
