/*
 * Runnable that, when run, calls the owner card's updateRefreshAnimation, so that update can be
 * scheduled for later.
 */
package com.uc.browser.homepage.view;

final class CommonCardRunnable
    implements Runnable
{

    CommonCardRunnable(CommonCardLayout commoncardlayout)
    {
        owner = commoncardlayout;
    }

    @Override
    public final void run()
    {
        owner.updateRefreshAnimation();
    }

    private CommonCardLayout owner;
}
