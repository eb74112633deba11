package com.uc.browser.homepage;

import unnamed.Callback;

/**
 * Forwards call() to handleOwnerCallbackA with the stored controller.
 */
final class OwnerCallbackA implements Callback {

    private HomePageController owner;


    OwnerCallbackA(HomePageController ctl) {
        this.owner = ctl;
    }


    @Override
    public final void call() {
        HomePageController.handleOwnerCallbackA(owner);
    }

}
