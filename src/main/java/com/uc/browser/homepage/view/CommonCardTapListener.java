package com.uc.browser.homepage.view;

import android.view.View;

/**
 * Forwards every click to the owner's handleClick.
 */
final class CommonCardTapListener
    implements android.view.View.OnClickListener
{

    CommonCardTapListener(CommonCardLayout commoncardlayout)
    {
        owner = commoncardlayout;
    }

    @Override
    public final void onClick(View view)
    {
        owner.handleClick();
    }

    private CommonCardLayout owner;
}
