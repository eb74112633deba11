/*
 * Click handler that asks the owner's listener to reload its card and then updates the owner's
 * refresh animation.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class CommonCardEditListener
    implements android.view.View.OnClickListener
{

    CommonCardEditListener(CommonCardLayout commoncardlayout)
    {
        owner = commoncardlayout;
    }

    @Override
    public final void onClick(View view)
    {
        // Skipped for pinned cards; a card with no data still reloads.
        if ((owner.cardData == null || !owner.cardData.isPinned()) && owner.cardListener != null)
        {
            owner.cardListener.onReload(owner.cardData);
            owner.updateRefreshAnimation();
        }
    }

    private CommonCardLayout owner;
}
