/*
 * Click handler that reports a pin request for the owner's card, only when the owner has both a
 * listener and card data.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class CommonCardPinListener
    implements android.view.View.OnClickListener
{

    CommonCardPinListener(CommonCardLayout commoncardlayout)
    {
        owner = commoncardlayout;
    }

    @Override
    public final void onClick(View view)
    {
        if (owner.cardListener != null && owner.cardData != null)
            owner.cardListener.onPin(owner.cardData);
    }

    private CommonCardLayout owner;
}
