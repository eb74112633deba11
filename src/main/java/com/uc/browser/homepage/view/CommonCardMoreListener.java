/*
 * Click handler that forwards a removal request for the owner's card to its listener, passing the
 * card data as is, even when it is null.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class CommonCardMoreListener
    implements android.view.View.OnClickListener
{

    CommonCardMoreListener(CommonCardLayout commoncardlayout)
    {
        owner = commoncardlayout;
    }

    @Override
    public final void onClick(View view)
    {
        if (owner.cardListener != null)
            owner.cardListener.onRemove(owner.cardData);
    }

    private CommonCardLayout owner;
}
