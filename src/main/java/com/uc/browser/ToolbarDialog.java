package com.uc.browser;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.uc.browser1042.handler400.R;

/**
 * The bottom bar over the page in full screen (ViewControlBarFullScreen), in a dialog of its own
 * so it floats above the page. Folded it takes the bar's strip at the bottom and the page above
 * keeps its touches; unfolded (with the address bar at the top) it covers the screen, and a tap
 * beside the bar folds it.
 */
public final class ToolbarDialog extends Dialog {
    private ViewControlBarFullScreen controlBar;

    public ToolbarDialog(Context context) {
        // No title, frame, background or dim, as the window list.
        super(context, R.style.multi_window_dialog);
        controlBar = new ViewControlBarFullScreen(context);
        setContentView(controlBar);
        getWindow().setGravity(Gravity.BOTTOM);
        setBarHeight(0);
        // The page outside the dialog keeps its touches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    public final ViewControlBarFullScreen getControlBar() {
        return controlBar;
    }

    public final void setProgressVisible(boolean visible) {
        if (controlBar.getProgressBar() != null)
            controlBar.getProgressBar().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The bar's height (MSG_CONTROL_BAR_HEIGHT): 0 folded, else unfolded over the screen. */
    public final void setBarHeight(int height) {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height > 0
                ? WindowManager.LayoutParams.MATCH_PARENT
                : getContext().getResources().getDimensionPixelSize(R.dimen.controlbar_height));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && controlBar.isBarVisible()) {
            controlBar.hideControlBar(true);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
