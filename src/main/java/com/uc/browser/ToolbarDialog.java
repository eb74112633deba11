package com.uc.browser;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * The bottom bar over the page in full screen (ViewControlBarFullScreen), in a dialog of its own
 * so it floats above the page.
 */
public final class ToolbarDialog extends Dialog {
    private ViewControlBarFullScreen controlBar;

    public ToolbarDialog(Context context) {
        super(context);
        controlBar = new ViewControlBarFullScreen(context);
        setContentView(controlBar);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // The page under the bar keeps its touches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    public final ViewControlBarFullScreen getControlBar() {
        return controlBar;
    }

    public final void setProgressVisible(boolean visible) {
        if (controlBar.getProgressBar() != null)
            controlBar.getProgressBar().setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
