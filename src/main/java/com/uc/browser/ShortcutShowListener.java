/*
 * Listener for ShortcutDialog's show animation. When that animation ends, it resets the dialog's
 * animating flag, which it shares with the dialog.
 */
package com.uc.browser;

import android.view.animation.Animation;

/**
 * Ends the shortcut popup's show animation: clears animating so a hide can start.
 */
final class ShortcutShowListener
    implements Animation.AnimationListener
{
    private ShortcutDialog dialog;

    ShortcutShowListener(ShortcutDialog paramShortcutDialog)
    {
        this.dialog = paramShortcutDialog;
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation)
    {
        this.dialog.animating = false;
        // Detaching the listener means that if showAnimation is started again without a new
        // listener, this one does not fire.
        this.dialog.showAnimation.setAnimationListener(null);
    }

    @Override
    public final void onAnimationRepeat(Animation paramAnimation)
    {
    }

    @Override
    public final void onAnimationStart(Animation paramAnimation)
    {
    }
}
