package com.uc.browser.homepage.view;

import android.view.View;

final class CommonCardRefreshListener
    implements android.view.View.OnClickListener
{

    CommonCardRefreshListener(CommonCardLayout commoncardlayout)
    {
        owner = commoncardlayout;
    }

    @Override
    public final void onClick(View view)
    {
        // The menu always closes. onMore is reported only when a listener exists.
        CommonCardLayout.toggleMoreMenu(owner);
        if (owner.cardListener != null)
            owner.cardListener.onMore(owner.cardData);
    }

    private CommonCardLayout owner;
}
