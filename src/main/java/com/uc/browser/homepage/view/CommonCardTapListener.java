/*
 * Click handler that holds the owning CommonCardLayout and calls its static toggleMoreMenu on
 * every click, with no listener or card checks.
 */
package com.uc.browser.homepage.view;

import android.view.View;

/**
 * Opens or closes the owner's drop-down menu.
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
        CommonCardLayout.toggleMoreMenu(owner);
    }

    private CommonCardLayout owner;
}
