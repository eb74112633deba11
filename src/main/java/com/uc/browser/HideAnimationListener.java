/*
 * Finishes an animated hide. When the animation ends it clears the dialog's animating flag, runs
 * the supplied callback, closes the window and tells PopupMenuManager.
 */
package com.uc.browser;

import android.view.animation.Animation;

final class HideAnimationListener
    implements Animation.AnimationListener
{
    private ShortcutDialog dialog;
    private Runnable onHidden;

    HideAnimationListener(ShortcutDialog paramShortcutDialog, Runnable paramRunnable)
    {
        this.dialog = paramShortcutDialog;
        this.onHidden = paramRunnable;
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation)
    {
        // Cleared first so a show or hide started from the callback is not skipped.
        this.dialog.animating = false;
        if (this.onHidden != null)
            this.onHidden.run();
        this.dialog.dismissWindow();
        PopupMenuManager.getInstance().markDismissed();
        // hideAnimation is shared across hides, so this listener is detached; hideAnimated sets a
        // fresh one each time.
        this.dialog.hideAnimation.setAnimationListener(null);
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
