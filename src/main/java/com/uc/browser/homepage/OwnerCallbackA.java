package com.uc.browser.homepage;

import unnamed.ViewAnimationListener;

/**
 * Forwards call() to clearAddWidgetLayout with the stored controller.
 */
final class OwnerCallbackA implements ViewAnimationListener {

    private HomePageController owner;


    OwnerCallbackA(HomePageController ctl) {
        this.owner = ctl;
    }


    @Override
    public final void call() {
        HomePageController.clearAddWidgetLayout(owner);
    }

}
