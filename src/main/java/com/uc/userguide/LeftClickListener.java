/*
 * Left guide button: closes the popup through GuideCallback.dismiss, or does nothing when the
 * layout has no callback.
 */
package com.uc.userguide;

import android.view.View;

final class LeftClickListener implements View.OnClickListener {
    private UserGuideLayout layout;

    LeftClickListener(UserGuideLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        if (layout.callback != null) {
            layout.callback.dismiss();
        }
    }
}
