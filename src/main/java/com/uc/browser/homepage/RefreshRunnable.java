package com.uc.browser.homepage;

/**
 * Forwards run() to finishSetup with the stored controller.
 */
final class RefreshRunnable implements Runnable {

    private HomePageController owner;


    RefreshRunnable(HomePageController ctl) {
        this.owner = ctl;
    }


    @Override
    public final void run() {
        HomePageController.finishSetup(owner);
    }

}
