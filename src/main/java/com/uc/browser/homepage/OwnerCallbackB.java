/*
 * Lets an animation listener act on a controller: the controller given at construction is kept and
 * handed to a static HomePageController method when the animation calls back.
 */
package com.uc.browser.homepage;

import unnamed.ViewAnimationListener;

/**
 * Forwards call() to clearCardManagerLayout with the stored controller.
 */
final class OwnerCallbackB implements ViewAnimationListener {

    private HomePageController owner;


    OwnerCallbackB(HomePageController ctl) {
        this.owner = ctl;
    }


    @Override
    public final void call() {
        HomePageController.clearCardManagerLayout(owner);
    }

}
