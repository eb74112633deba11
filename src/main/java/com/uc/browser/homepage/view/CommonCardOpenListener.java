/*
 * Click handler that reports an open request for the owner's card; nothing happens unless both the
 * listener and the card data are set.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class CommonCardOpenListener
    implements android.view.View.OnClickListener
{

    CommonCardOpenListener(CommonCardLayout commoncardlayout)
    {
        owner = commoncardlayout;
    }

    @Override
    public final void onClick(View view)
    {
        if (owner.cardListener != null && owner.cardData != null)
            owner.cardListener.onOpen(owner.cardData);
    }

    private CommonCardLayout owner;
}
