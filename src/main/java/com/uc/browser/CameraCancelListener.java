package com.uc.browser;

import android.app.Activity;
import android.view.View;

/**
 * Cancel on the camera screen: it closes with no picture (RESULT_CANCELED).
 */
final class CameraCancelListener implements View.OnClickListener {
    private final ActivityCamera activity;

    CameraCancelListener(ActivityCamera activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
