/*
 * OK button of the single-button guide: closes the popup through GuideCallback.dismiss, if a
 * callback is set.
 */
package com.uc.userguide;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
    private UserGuideLayout layout;

    OkClickListener(UserGuideLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        if (layout.callback != null) {
            layout.callback.dismiss();
        }
    }
}
