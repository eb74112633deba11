/*
 * Right button of the two-button guide: passes the data's actionId to GuideCallback.handleAction,
 * which closes the popup, then acts.
 */
package com.uc.userguide;

import android.view.View;

final class RightClickListener implements View.OnClickListener {
    private UserGuideLayout layout;

    RightClickListener(UserGuideLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        if (layout.callback != null) {
            layout.callback.handleAction(layout.guideData.button.actionId);
        }
    }
}
