package com.uc.browser.homepage;

import com.uc.browser.homepage.view.HomeWidget;

/**
 * What a speed-dial tile (HomeWidget) reports while another tile is dragged over it, and when its
 * close button is pressed.
 */
public interface HomepageCallback {
    /** The dragged tile was dropped on the target. */
    void onWidgetDropped(HomeWidget source, HomeWidget target);

    /** The dragged tile entered the target. */
    void onWidgetHover(HomeWidget source, HomeWidget target);

    /** The dragged tile now covers at least 60 % of the target. */
    void onWidgetCover(HomeWidget target);

    /** The dragged tile stopped covering the target: they change places. */
    void onWidgetSwap(HomeWidget source, HomeWidget target);

    /** The dragged tile left the target. */
    void onWidgetRelease(HomeWidget target);

    /** The target's close button: delete it. */
    void onWidgetLongPress(HomeWidget target);
}
