/*
 * Handles clicks from the user guide popup for UserGuideManager. Both methods clear showing and,
 * if a layout exists, dismiss the popup and drop the layout and popup, so the next SHOW_USER_GUIDE
 * builds new ones. handleAction then sends the message and records the stat for its action id.
 */
package com.uc.userguide;

import unnamed.MessageBus;
import unnamed.MessageIds;
import unnamed.StatCollector;
import com.uc.platform.PlatformPrefs;

public final class GuideCallback {
    private UserGuideManager manager;

    public final void dismiss() {
        this.manager.showing = false;
        if (manager.guideLayout != null) {
            manager.anchorPopup.dismiss();
            manager.anchorPopup = null;
            manager.guideLayout = null;
        }
    }

    public final void handleAction(int action) {
        this.manager.showing = false;
        if (manager.guideLayout != null) {
            manager.anchorPopup.dismiss();
            manager.anchorPopup = null;
            manager.guideLayout = null;
        }

        // Action 1 is the night-mode button and 2 the plan button; any other id only closes the
        // popup.
        switch (action) {
            case 1: {
                PlatformPrefs.incrementOpenNightCount();
                MessageBus.send(MessageIds.NIGHT_MODE_CLICKED);
                StatCollector.recordSample("n02");
                break;
            }
            case 2: {
                MessageBus.send(MessageIds.PLAN_CLICKED);
                StatCollector.recordSample("n04");
                break;
            }
        }
    }

    GuideCallback(UserGuideManager manager) {
        this.manager = manager;
    }
}
