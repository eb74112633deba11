/*
 * Runnable that hides the button's tips layout and removes its background drawable.
 */
package com.uc.browser;

import android.view.View;

final class ButtonHideTask implements Runnable
{
    private PageTopBottomButton button;

    ButtonHideTask(PageTopBottomButton paramPageTopBottomButton)
    {
        this.button = paramPageTopBottomButton;
    }

    @Override
    public final void run()
    {
        this.button.tipsLayout.setVisibility(View.GONE);
        this.button.tipsLayout.setBackgroundDrawable(null);
    }
}
