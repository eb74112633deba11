/*
 * Ends the search dialog's entrance sequence. When the tab bar's slide-in ends, it shows again the
 * views that ShowAnimationListener.onShow made invisible, focuses the edit field, asks for the
 * soft keyboard and marks the dialog as shown.
 */
package com.uc.browser;

import android.view.animation.Animation;

final class AnimationEndListener
    implements android.view.animation.Animation.AnimationListener
{

    AnimationEndListener(ShowAnimationListener showanimationlistener)
    {
        showAnimator = showanimationlistener;
    }

    public final void onAnimationEnd(Animation animation)
    {
        showAnimator.searchBox.searchBarText.setVisibility(0);
        showAnimator.searchBox.suggestionList.setVisibility(0);
        showAnimator.searchBox.editText.setVisibility(0);
        showAnimator.searchBox.editText.requestFocus();
        // Flag 1 is SHOW_IMPLICIT. The field is made visible and focused first, because the
        // keyboard attaches to the focused field.
        showAnimator.searchBox.inputMethodManager.showSoftInput(showAnimator.searchBox.editText, 1);
        SearchDialog.markShown(showAnimator.searchBox);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    private ShowAnimationListener showAnimator;
}
