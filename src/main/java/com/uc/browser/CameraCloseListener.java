/*
 * Click handler for the camera screen: while the preview is running, a click captures; otherwise
 * the activity finishes with result code 1.
 */
package com.uc.browser;

import android.view.View;

final class CameraCloseListener
    implements View.OnClickListener
{
    private ActivityCamera activity;

    CameraCloseListener(ActivityCamera paramActivityCamera)
    {
        this.activity = paramActivityCamera;
    }

    @Override
    public final void onClick(View paramView)
    {
        if (this.activity.previewController.getSession().isPreviewing())
        {
            this.activity.onCapture();
            return;
        }
        this.activity.setResult(1);
        this.activity.finish();
    }
}
